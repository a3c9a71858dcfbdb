package zaltelor.antimapcopy.main;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.MapMeta;

/**
 * The registry of protected maps, map id to owner UUID, in storage.yml or, while Config.mysql, in
 * the MySQL table. Banners have no id and stay out.
 */
public class Storage {

	private static HashMap<String, String> maps = new HashMap<String, String>();

	public static void load() {
		maps.clear();
		if (Config.mysql) {
			try (PreparedStatement statement = Database.execute("SELECT Id, Owner FROM AntiMapCopy")) {
				ResultSet result = statement.getResultSet();
				while (result.next()) {
					maps.put(result.getString("Id"), result.getString("Owner"));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file());
			for (String id : yamlConfiguration.getKeys(false)) {
				maps.put(id, yamlConfiguration.getString(id));
			}
		}
	}

	/**
	 * The owner's UUID of a protected map, or null.
	 */
	public static String getOwner(ItemStack item) {
		return maps.get(getId(item));
	}

	/**
	 * Records the owner of a map, or removes the map when owner is null, and writes the change at
	 * once. Anything but a map is left out.
	 */
	static void set(ItemStack item, String owner) {
		String id = Command_Executer.isMap(item) ? getId(item) : null;
		if (id == null) return;
		if (owner == null) {
			maps.remove(id);
		} else {
			maps.put(id, owner);
		}
		if (Config.mysql) {
			try {
				if (owner == null) {
					Database.execute("DELETE FROM AntiMapCopy WHERE Id = ?", id).close();
				} else {
					Database.execute("REPLACE INTO AntiMapCopy (Id, Owner) VALUES (?, ?)", id, owner).close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file());
			yamlConfiguration.set(id, owner);
			try {
				yamlConfiguration.save(file());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The map id: the durability before 1.13, else the id of the map's view.
	 */
	private static String getId(ItemStack item) {
		if (Main.minecraft18) {
			return String.valueOf(item.getDurability());
		}
		MapMeta meta = (MapMeta) item.getItemMeta();
		return meta.getMapView() == null ? null : String.valueOf(meta.getMapView().getId());
	}

	private static File file() {
		return new File(Main.pl.getDataFolder().getPath(), "storage.yml");
	}
}
