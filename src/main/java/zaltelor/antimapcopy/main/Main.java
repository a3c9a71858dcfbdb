package zaltelor.antimapcopy.main;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts the plugin: reads the server's version, loads config, languages and storage, and registers
 * the command and the copy guard.
 */
public class Main extends JavaPlugin {

	public static Main pl;
	// minecraft18: before 1.13, where the filled map is MAP. minecraft14: 1.14 and later, map locking.
	public static boolean minecraft18, minecraft14;

	@Override
	public void onEnable() {
		pl = this;
		int version = Integer.parseInt(Bukkit.getBukkitVersion().split("[.-]")[1]);
		minecraft18 = version < 13;
		minecraft14 = version >= 14;
		Config.create();
		if (Config.mysql) {
			Database.main();
		}
		Storage.load();
		Command_Executer executer = new Command_Executer();
		getCommand("anticopy").setExecutor(executer);
		getCommand("anticopy").setTabCompleter(executer);
		Bukkit.getPluginManager().registerEvents(new Copy_Listener(), this);
	}
}
