// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit.inventory;

import java.util.HashMap;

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

	/** Removes each given stack from the first slot that holds a similar one; what is not found comes back. */
	public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < stacks.length; i++) {
			left.put(i, stacks[i]);
			for (int slot = 0; slot < items.length && left.containsKey(i); slot++) {
				if (stacks[i].isSimilar(items[slot])) {
					items[slot] = null;
					left.remove(i);
				}
			}
		}
		return left;
	}
}
