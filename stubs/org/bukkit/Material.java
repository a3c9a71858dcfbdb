// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit;

public enum Material {
	AIR, STONE, MAP, EMPTY_MAP, FILLED_MAP, BANNER, WHITE_BANNER
}
