// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ATTRIBUTES, HIDE_POTION_EFFECTS
}
