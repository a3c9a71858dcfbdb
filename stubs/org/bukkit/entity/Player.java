// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class Player extends HumanEntity implements OfflinePlayer {
	public Player(String name, UUID id) {
		super(name, id);
	}
}
