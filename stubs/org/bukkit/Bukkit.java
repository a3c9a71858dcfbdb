// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	/** Stand-in only: set by the stand-in server as it starts. */
	public static String bukkitVersion;
	public static List<Player> players = new ArrayList<Player>();
	public static PluginManager pluginManager = new PluginManager();

	public static String getBukkitVersion() {
		return bukkitVersion;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	/** The server's record of a player who has joined, or null for a stranger. */
	public static OfflinePlayer getOfflinePlayer(UUID id) {
		for (Player player : players) {
			if (player.getUniqueId().equals(id)) return player;
		}
		return null;
	}
}
