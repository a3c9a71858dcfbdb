// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}
