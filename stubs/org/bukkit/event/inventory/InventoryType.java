// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit.event.inventory;

public enum InventoryType {
	WORKBENCH, CRAFTING, CARTOGRAPHY, PLAYER;

	public enum SlotType {
		RESULT, CRAFTING
	}
}
