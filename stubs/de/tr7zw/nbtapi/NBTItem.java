// Stand-in for the NBT library (not served by any registry here): only the members that the plugin calls.
// Like the real one it works on its own copy of the stack, so changes show only through getItem();
// the tags travel with the item's meta.
package de.tr7zw.nbtapi;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NBTItem {
	private final ItemStack item;

	public NBTItem(ItemStack item) {
		this.item = item.clone();
	}

	public Boolean hasKey(String key) {
		return item.getItemMeta().tags.containsKey(key);
	}

	public String getString(String key) {
		Object value = item.getItemMeta().tags.get(key);
		return value == null ? "" : value.toString();
	}

	public void setBoolean(String key, Boolean value) {
		set(key, value);
	}

	public void setString(String key, String value) {
		set(key, value);
	}

	public void removeKey(String key) {
		set(key, null);
	}

	public ItemStack getItem() {
		return item;
	}

	private void set(String key, Object value) {
		ItemMeta meta = item.getItemMeta();
		if (value == null) {
			meta.tags.remove(key);
		} else {
			meta.tags.put(key, value);
		}
		item.setItemMeta(meta);
	}
}
