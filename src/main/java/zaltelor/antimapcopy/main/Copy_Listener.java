package zaltelor.antimapcopy.main;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.ItemStack;

/**
 * Refuses taking the result of a crafting grid or a cartography table that holds a protected map or
 * banner, unless the clicker owns it while OwnerCanCopy. Inventory types are compared by name, like
 * the materials, so servers without a cartography table still load it.
 */
public class Copy_Listener implements Listener {

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		String type = event.getInventory().getType().toString();
		if (event.getSlotType() != SlotType.RESULT || !(type.equals("WORKBENCH") || type.equals("CRAFTING") || type.equals("CARTOGRAPHY"))) {
			return;
		}
		HumanEntity player = event.getWhoClicked();
		for (ItemStack item : event.getInventory().getContents()) {
			if (item == null || item.getType().toString().equals("AIR")) continue;
			// The tag's owner, else the registry's for a map that lost its tag.
			NBTItem nbti = new NBTItem(item);
			String Owner = null;
			if (nbti.hasKey("AntiMapCopy")) {
				Owner = nbti.getString("MapCopyOwner");
			} else if (Command_Executer.isMap(item)) {
				Owner = Storage.getOwner(item);
			}
			if (Owner != null && !(Config.OwnerCanCopy && Owner.equals(player.getUniqueId().toString()))) {
				event.setCancelled(true);
				player.sendMessage(Config.CantCopy);
				if (Config.CloseInvenntory) {
					player.closeInventory();
				}
				return;
			}
		}
	}
}
