// Stand-in for the Bukkit API, which no registry here serves: the called members only.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends CommandSender {
	private final UUID id;
	private final PlayerInventory inventory = new PlayerInventory();

	public HumanEntity(String name, UUID id) {
		super(name);
		this.id = id;
	}

	public UUID getUniqueId() {
		return id;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(inventory.getHeldItemSlot());
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItem(inventory.getHeldItemSlot(), item);
	}

	/**
	 * Only prints a line for the tests to match; Bukkit closes the player's open inventory view.
	 */
	public void closeInventory() {
		System.out.println("[" + getName() + "] inventory closed");
	}
}
