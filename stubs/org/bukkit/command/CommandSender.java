// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit.command;

import java.util.HashSet;
import java.util.Set;

public class CommandSender {
	private String name;
	/** Stand-in only: the permission nodes this sender holds. */
	public final Set<String> permissions = new HashSet<String>();

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Stand-in only: a player's new name, as after a rename at the account. */
	public void rename(String name) {
		this.name = name;
	}

	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
