// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
	public PlayerInventory() {
		super(InventoryType.PLAYER, 36);
	}

	/** The stand-in's players always hold the first hotbar slot. */
	public int getHeldItemSlot() {
		return 0;
	}
}
