// Stand-in for the Minecraft server, the host (not rebuilt here): it loads the plugin from plugin.yml on
// the classpath as a server would, enables it with the data folder plugins/<name> under the server folder,
// and takes typed lines as players would type them. The lines are listed in README.md.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapView;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
	private final boolean legacy;
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender("CONSOLE");
	private final Map<Integer, MapView> maps = new HashMap<Integer, MapView>();
	private Player player;

	/** Starts a server of the given game version in the given server folder and enables the plugin. */
	public StandInServer(String version, File folder) throws Exception {
		Bukkit.bukkitVersion = version + "-R0.1-SNAPSHOT";
		Bukkit.players.clear();
		Bukkit.pluginManager = new PluginManager();
		legacy = Integer.parseInt(version.split("\\.")[1]) < 13;
		PluginDescriptionFile description = new PluginDescriptionFile(StandInServer.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
		type("as Steve");
	}

	/** Carries out one typed line. */
	public void type(String line) throws Exception {
		String[] words = line.trim().split(" +");
		switch (words[0]) {
		case "console":
			command(console, Arrays.copyOfRange(words, 1, words.length), false);
			break;
		case "tab":
			command(player, words, true);
			break;
		case "as":
			player = null;
			for (Player known : Bukkit.players) {
				if (known.getName().equals(words[1])) player = known;
			}
			if (player == null) {
				player = new Player(words[1], UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)));
				Bukkit.players.add(player);
			}
			break;
		case "rename":
			player.rename(words[1]);
			break;
		case "perm":
			player.permissions.add(words[1]);
			break;
		case "slot":
			player.getInventory().heldSlot = Integer.parseInt(words[1]);
			break;
		case "hold":
			int unused = 1;
			while (maps.containsKey(unused)) unused++;
			hold(Material.valueOf(words[1].toUpperCase()), words.length > 2 ? Integer.parseInt(words[2]) : unused);
			break;
		case "lock":
			((MapMeta) player.getItemInHand().getItemMeta()).getMapView().setLocked(true);
			break;
		case "copy":
			copy(words.length > 1 && words[1].equals("cartography"));
			break;
		case "item":
			ItemMeta meta = player.getItemInHand().getItemMeta();
			System.out.println("[server] " + player.getItemInHand().getType() + " lore=" + meta.getLore() + " flags=" + meta.getItemFlags() + " tags=" + new TreeMap<String, Object>(meta.tags));
			break;
		default:
			command(player, words, false);
		}
	}

	/** words: the command's label, with or without a slash, then its arguments. */
	private void command(CommandSender sender, String[] words, boolean tab) {
		String label = words[tab ? 1 : 0].replaceFirst("^/", "");
		String[] args = Arrays.copyOfRange(words, tab ? 2 : 1, words.length);
		PluginCommand command = plugin.getCommand(label);
		if (command == null) {
			System.out.println("[server] Unknown command: " + label);
		} else if (tab) {
			sender.sendMessage("tab: " + command.getTabCompleter().onTabComplete(sender, command, label, args));
		} else if (!command.getExecutor().onCommand(sender, command, label, args)) {
			// As on a server, an executor that returns false gets the usage from plugin.yml sent.
			sender.sendMessage(String.valueOf(plugin.getDescription().getCommands().get(label).get("usage")));
		}
	}

	/** A new item in hand; a filled map gets the map id (its durability before 1.13). */
	private void hold(Material type, int id) {
		ItemStack item = new ItemStack(type);
		if (type == (legacy ? Material.MAP : Material.FILLED_MAP)) {
			if (!maps.containsKey(id)) maps.put(id, new MapView(id));
			if (legacy) {
				item.setDurability((short) id);
			} else {
				MapMeta meta = (MapMeta) item.getItemMeta();
				meta.setMapView(maps.get(id));
				item.setItemMeta(meta);
			}
		}
		player.setItemInHand(item);
	}

	/** The held item and a blank one in a crafting grid or cartography table; the player clicks the result. */
	private void copy(boolean cartography) throws Exception {
		ItemStack held = player.getItemInHand();
		Inventory grid = new Inventory(cartography ? InventoryType.CARTOGRAPHY : InventoryType.WORKBENCH, 3);
		grid.setItem(0, held.clone());
		grid.setItem(1, held);
		grid.setItem(2, new ItemStack(held.getType().toString().contains("MAP") ? (legacy ? Material.EMPTY_MAP : Material.MAP) : held.getType()));
		InventoryClickEvent click = new InventoryClickEvent(grid, SlotType.RESULT, player);
		Bukkit.getPluginManager().callEvent(click);
		if (!click.isCancelled()) player.getInventory().setItem(1, grid.getItem(0));
		System.out.println("[server] copy " + (click.isCancelled() ? "refused" : "taken"));
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(args.length > 0 ? args[0] : "1.16.5", new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				if (!line.trim().isEmpty()) server.type(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
