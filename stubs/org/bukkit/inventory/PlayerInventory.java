// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
	public PlayerInventory() {
		super(InventoryType.PLAYER, 36);
	}

	/** Stand-in only: the held hotbar slot, which the stand-in server's 'slot' line sets. */
	public int heldSlot;

	public int getHeldItemSlot() {
		return heldSlot;
	}
}
