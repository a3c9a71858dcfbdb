// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
	private final InventoryType type;
	private final ItemStack[] items;

	public Inventory(InventoryType type, int size) {
		this.type = type;
		items = new ItemStack[size];
	}

	public InventoryType getType() {
		return type;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}
}
