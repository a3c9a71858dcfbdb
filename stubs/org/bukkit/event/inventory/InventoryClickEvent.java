// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent {
	private final Inventory inventory;
	private final SlotType slotType;
	private final HumanEntity whoClicked;
	private boolean cancelled;

	/**
	 * Takes the inventory itself; Bukkit's constructor takes a view, slot, click type and action.
	 */
	public InventoryClickEvent(Inventory inventory, SlotType slotType, HumanEntity whoClicked) {
		this.inventory = inventory;
		this.slotType = slotType;
		this.whoClicked = whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public SlotType getSlotType() {
		return slotType;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
