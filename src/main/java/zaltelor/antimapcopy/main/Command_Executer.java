/*
 * Handles the anticopy command and its tab completion for a player holding a map or, when
 * BannerProtection is on, any banner. The map check is for FILLED_MAP, or for MAP on the 1.8
 * branch. With no argument, the held item gets the NBT keys AntiMapCopy, MapCopyOwner and
 * MapCopyName and has the Config.Lore lines put in front of its lore. It is then registered with
 * Storage.set under the owner's UUID. delete reverses these steps and registers null, and refresh
 * rewrites the leading lore lines from the owner's current name. Every message and flag comes from
 * Config's static fields, so Config.create must run before any command.
 */
package zaltelor.antimapcopy.main;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapView;

/**
 * Keeps no fields, so each call reads the Config, Main and Storage statics afresh.
 */
public class Command_Executer implements CommandExecutor, TabCompleter {
    
    /**
     * Returns false for a non-player sender, and in refresh when the owner lookup yields null;
     * every other path returns true, including unknown subcommands. Each subcommand is a separate
     * if that compares args[0] case-insensitively, and further arguments are ignored.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Config.NoPlayer);
            return false;
        }
        Player player = (Player) sender;
        if (args.length == 0) {
        	if (player.hasPermission("antimapcopy.use")) {
        		if (hasMap(player)) {
                    ItemStack item = player.getItemInHand();
                    // The hand is cleared before the slot is written. setProtection returns either
                    // the same stack (already protected, or an unlocked map) or a new stack
                    // carrying the NBT, so the slot ends up holding one of those.
                    player.setItemInHand(new ItemStack(Material.AIR));
                    player.getInventory().setItem(player.getInventory().getHeldItemSlot(), setProtection(item, player.getUniqueId().toString(), sender.getName(), player));
        		} else {
		            player.sendMessage(Config.NoMap);
        		}
            } else {
                player.sendMessage(Config.NoPermission);
            }
        } else {
            if (args[0].equalsIgnoreCase("delete")) {
            	if(hasMap(player)) {
                    // The key edits below reach the inventory because nbti.getItem() is written
                    // back into the held slot.
                    NBTItem nbti = new NBTItem(player.getItemInHand());
                    String Owner = "";
                    if (nbti.hasKey("MapCopyOwner")) {
                        Owner = nbti.getString("MapCopyOwner");
                    }
                    // Passes with the delete permission, or when OwnerCanRemove is on and the
                    // player's UUID string equals the stored owner. Without a MapCopyOwner key the
                    // owner branch cannot pass.
                    if (player.hasPermission("antimapcopy.delete") || (Config.RemoveOwn && player.getUniqueId().toString().equals(Owner))) {
	                    if (nbti.hasKey("AntiMapCopy")) {
	                    	nbti.removeKey("AntiMapCopy");
	                    	nbti.removeKey("MapCopyOwner");
	                    	// Storage records the stack as having no owner (null) before the stack
	                    	// goes back into the hand.
	                    	Storage.set(nbti.getItem(), null);
	                    	player.setItemInHand(new ItemStack(Material.AIR));
	                    	player.getInventory().setItem(player.getInventory().getHeldItemSlot(), nbti.getItem());
	                    	// The meta is read from the stack now in hand, which is the one with
	                    	// the keys removed.
	                    	ItemMeta meta = player.getItemInHand().getItemMeta();
	                        List<String> list = new ArrayList<String>();
	                        if (meta.getLore() != null) {
	                            list = meta.getLore();
	                        }
	                        // Drops the first Config.Lore.size() lines, which is where
	                        // setProtectionBackend put the Config.Lore lines.
	                        for (int i=0; i<Config.Lore.size() && !list.isEmpty(); i++) {
	                            list.remove(0);
	                        }
	                        meta.setLore(list);
	                        // Removes the two item flags that setProtectionBackend adds to banners
	                        // when RemoveBannerLore is on.
	                        if (Config.RemoveBannerLore && player.getItemInHand().getType().toString().contains("BANNER")) {
	                            meta.removeItemFlags(ItemFlag.HIDE_ATTRIBUTES);
	                            meta.removeItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
	                        }
	                        // getItemMeta hands out a copy, so setItemMeta is needed to put the
	                        // trimmed lore on the held stack.
	                        player.getItemInHand().setItemMeta(meta);
	                        player.sendMessage(Config.AntiCopyRemove);
	                    } else {
	                        player.sendMessage(Config.HasNoKey);
	                    }
                    } else {
                	    player.sendMessage(Config.NoPermission);
                    }
            	} else {
                    player.sendMessage(Config.NoMap);
            	}
            }
            // help and plugin need no permission; plugin prints an info block with the version
            // from the plugin description.
            if (args[0].equalsIgnoreCase("help")) {
                player.sendMessage(Config.Help);
            }
            if (args[0].equalsIgnoreCase("reload")) {
                if (player.hasPermission("antimapcopy.reload")) {
                	// Reload order: Config.create rereads the config and language files, the MySQL
                	// setup runs only if Storage.Mysql is true, and then Storage.load runs.
                	Config.create();
               	 	if (Config.mysql) {
               	 		Database.main();
               	 	}
                	Storage.load();
                    player.sendMessage(Config.Reloaded);
                }
            }
            if(args[0].equalsIgnoreCase("refresh")) {
                // sender is the same object as player here, so this permission check matches the
                // others.
                if (sender.hasPermission("antimapcopy.refresh")) {
                	if(hasMap(player)) {
			            NBTItem nbti = new NBTItem(player.getItemInHand());
			            String Owner = "";
			            if (nbti.hasKey("MapCopyOwner")) {
			                Owner = nbti.getString("MapCopyOwner");
			            } 
			            if (nbti.hasKey("AntiMapCopy")) {
				            ItemMeta meta = player.getItemInHand().getItemMeta();
				            List<String> list = new ArrayList<String>();
				            if (meta.getLore() != null) {
				                list = meta.getLore();
				            }
		        			// The stored owner UUID is resolved to the player's current name, so a
		        			// name change shows up in the refreshed lore.
		        			OfflinePlayer ownerPlayer = Bukkit.getOfflinePlayer(UUID.fromString(Owner));
		        			if (ownerPlayer == null) return false;
					        // Overwrites the first Config.Lore.size() lore lines and appends where
					        // the lore is shorter. For example, lore [A] with Lore lines L0 and L1
					        // becomes [L0, L1], with %player% filled in.
					        for (int i=0; i<Config.Lore.size();i++) {
					            if (list.size()>i) {
					                list.set(i, Config.Lore.get(i).replace("%player%", ownerPlayer.getName()));
					            } else {
					                list.add(i, Config.Lore.get(i).replace("%player%", ownerPlayer.getName()));
					            }
					        }
				            meta.setLore(list);
				            player.getItemInHand().setItemMeta(meta);
				            player.sendMessage(Config.AntiCopyRefresh);
			            } else {
	                    	player.sendMessage(Config.HasNoKey);
			            }
                	} else {
                        player.sendMessage(Config.NoMap);
                	}
                } else {
                    player.sendMessage(Config.NoPermission);
                }
            }
            if (args[0].equalsIgnoreCase("plugin")) {
                player.sendMessage("§8----- §4AntiMapCopy §8-----");
                player.sendMessage("§2");
                player.sendMessage("§2Das Plugin AntiMapCopy wurde von §6MapSmith§2 programmiert!");
                player.sendMessage("§2Version: §6" + Main.pl.getDescription().getVersion());
                player.sendMessage("§2");
                player.sendMessage("§8----------------------");
            }
        }
        return true;
    }

    /**
     * True when the main-hand item is a map (MAP on the 1.8 branch, FILLED_MAP otherwise) or, with
     * BannerProtection on, any material whose name contains BANNER. Names are compared as strings,
     * so neither branch refers to a Material constant the other lacks.
     */
    public static boolean hasMap(Player player) {
        if (player.getItemInHand()!=null) {
        	if (Main.minecraft18) {
                if (player.getItemInHand().getType().toString().equals("MAP")) {
                	return true;
                } else if (Config.BannerProtection) {
                    if (player.getItemInHand().getType().toString().contains("BANNER")) {
                    	return true;
                    }
                }
        	} else {
                if (player.getItemInHand().getType().toString().equals("FILLED_MAP")) {
                	return true;
                } else if (Config.BannerProtection) {
                    if (player.getItemInHand().getType().toString().contains("BANNER")) {
                    	return true;
                    }
                }
        	}
        }
        return false;
    }

    /**
     * Does the map part of hasMap for a given stack, without the banner case; setProtection uses
     * it to decide whether the lock rule applies.
     */
    public static boolean isMap(ItemStack item) {
    	if (Main.minecraft18) {
            if (item.getType().toString().equals("MAP")) return true;
    	} else {
            if (item.getType().toString().equals("FILLED_MAP")) return true;
    	}
        return false;
    }

    /**
     * Variant that messages the player. On the 1.14 branch with RequireLock on, a map whose
     * MapView is not locked comes back unchanged with NotLocked; banners skip this check. An item
     * that already has AntiMapCopy comes back unchanged with HasKey.
     */
    public static ItemStack setProtection(ItemStack item, String UUID, String Name, Player player) {
    	if (Main.minecraft14 && Config.RequireLock) {
    		if (isMap(item)) {
    			if (!isLocked(item)) {
    				player.sendMessage(Config.NotLocked);
    				return item;
    			}
    		}
    	}
        NBTItem nbti = new NBTItem(item);
        if (!nbti.hasKey("AntiMapCopy")) { //Kopierschutz setzen
            player.sendMessage(Config.AntiCopySet);
            return setProtectionBackend(item, UUID, Name);
        } else {
            player.sendMessage(Config.HasKey);
        }
        return item;
    }

    /**
     * Same protection as above, but with no lock check and no messages.
     */
    public static ItemStack setProtection(ItemStack item, String UUID, String Name) {
        NBTItem nbti = new NBTItem(item);
        if (!nbti.hasKey("AntiMapCopy")) { //Kopierschutz setzen
            return setProtectionBackend(item, UUID, Name);
        }
		return item;
    }
    
    /**
     * Casts to MapMeta, so it should only receive stacks that isMap accepts. A missing meta or map
     * view counts as unlocked.
     */
    private static boolean isLocked(ItemStack item) {
    	MapMeta meta = (MapMeta) item.getItemMeta();
    	if (meta == null) return false;
    	MapView view = meta.getMapView();
    	if (view == null) return false;
    	return view.isLocked();
    }
    
    /**
     * Writes the three NBT keys, then edits the meta of the stack that NBTItem returns, so the NBT
     * and the lore end up on one stack. Lore lines are inserted at indices 0 to n-1, ahead of
     * existing lore; for example, [X] with Lore [L0] gives [L0, X], and delete relies on that
     * position. Storage then records the stack under the owner UUID.
     */
    private static ItemStack setProtectionBackend(ItemStack item, String UUID, String Name) {
        NBTItem nbti = new NBTItem(item);
        nbti.setBoolean("AntiMapCopy", true);
        nbti.setString("MapCopyOwner", UUID);
        nbti.setString("MapCopyName", Name);
        ItemStack nbtitem = nbti.getItem();
        ItemMeta meta = nbtitem.getItemMeta();
        List<String> list = new ArrayList<String>();
        if (meta.getLore() != null) {
            list = meta.getLore();
        }
        for (int i=0; i<Config.Lore.size();i++) {
            list.add(i, Config.Lore.get(i).replace("%player%", Name));
        }
        meta.setLore(list);
        if (Config.RemoveBannerLore && item.getType().toString().contains("BANNER")) {
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
        }
        nbtitem.setItemMeta(meta);
        Storage.set(nbtitem, UUID);
        return nbtitem;
    }

	/**
	 * Offers the subcommands the sender has permissions for, whatever has been typed so far. When
	 * OwnerCanRemove is on, a player holding a map whose stored owner matches their UUID is also
	 * offered delete.
	 */
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {	
        List<String> result = new ArrayList<String>();
        if(sender.hasPermission("antimapcopy.delete")) result.add("delete");
        if(sender.hasPermission("antimapcopy.refresh")) result.add("refresh");
        if(sender.hasPermission("antimapcopy.reload")) result.add("reload");
        
        if (Config.RemoveOwn && sender instanceof Player) {
        	Player player = (Player) sender;
        	if(hasMap(player)) {
                NBTItem nbti = new NBTItem(player.getItemInHand());
                String Owner = "";
                if (nbti.hasKey("MapCopyOwner")) {
                    Owner = nbti.getString("MapCopyOwner");
                    if (Owner.equals(player.getUniqueId().toString())) result.add("delete");
                }
    		}
        }
		return result;
	}
}
