// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit.command;

public class Command {
}
