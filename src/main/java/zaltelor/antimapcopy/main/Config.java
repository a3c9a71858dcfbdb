/*
 * Loads plugin settings and message texts into static fields that the other classes read directly.
 * create reads config.yml, writes a default for each missing key to both the field and the file,
 * and saves the file. It then adds any missing messages to the German and English language files
 * and loads the messages from the file named by LanguageFile. Each message passes through replace,
 * which turns & into the section-sign colour prefix and tokens into umlauts or line breaks. Every
 * field is null until create has run.
 */
package zaltelor.antimapcopy.main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	
	/**
	 * Set only by loadMessages and already colour-translated; NotLocked is set only on the 1.14
	 * branch.
	 */
	public static String NoPlayer, AntiCopySet, AntiCopyRemove, NoMap, NotLocked, NoPermission, CantCopy, Reloaded, AntiCopyRefresh;
	/**
	 * Lines put in front of a protected item's lore; %player% is replaced with the owner's name
	 * when they are applied.
	 */
	public static List<String> Lore;
	public static String HasKey, HasNoKey;
	public static String Help;
	public static String LanguageFile;
	/**
	 * These flags are boxed, so they stay null until create assigns them. RequireLock stays null
	 * unless the 1.14 branch is active, and setProtection checks Main.minecraft14 before reading
	 * it.
	 */
	public static Boolean CloseInvenntory, UpdateChecker, RemoveOwn, WorldEdit, OwnerCanCopy, BannerProtection, RemoveBannerLore, RequireLock;
	
	//Storage
	protected static Boolean mysql;
	/**
	 * Connection settings read from the Storage section of config.yml; they matter only when mysql
	 * is true.
	 */
	protected static String Ip, Datenbank, User, Passwort;
	protected static Integer Port;

	/**
	 * Each setting follows one pattern: use the file's value if the key exists, otherwise write
	 * the default into the YAML and use it in memory, so the saved config.yml lists every key.
	 * Some keys differ from their field names; for example, OwnerCanRemove feeds RemoveOwn. The
	 * language steps come last because loadMessages picks its file by LanguageFile, which is read
	 * here.
	 */
	public static void create() {
		//-------------Config----------------
        File config = new File(Main.pl.getDataFolder().getPath(), "config.yml");
        YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(config);
        if(yamlConfiguration.contains("CloseInvenntory")) {
            CloseInvenntory = yamlConfiguration.getBoolean("CloseInvenntory");
        } else {
            yamlConfiguration.set("CloseInvenntory", true);
            CloseInvenntory = true;
        }
        if(yamlConfiguration.contains("OwnerCanRemove")) {
            RemoveOwn = yamlConfiguration.getBoolean("OwnerCanRemove");
        } else {
            yamlConfiguration.set("OwnerCanRemove", true);
            RemoveOwn = true;
        }
        if(yamlConfiguration.contains("OwnerCanCopy")) {
            OwnerCanCopy = yamlConfiguration.getBoolean("OwnerCanCopy");
        } else {
            yamlConfiguration.set("OwnerCanCopy", true);
            OwnerCanCopy = true;
        }
		if(yamlConfiguration.contains("UpdateChecker")) {
			UpdateChecker = yamlConfiguration.getBoolean("UpdateChecker");
		} else {
			yamlConfiguration.set("UpdateChecker", true);
			UpdateChecker = true;
		}
		if(yamlConfiguration.contains("LanguageFile")) {
			LanguageFile = yamlConfiguration.getString("LanguageFile");
		} else {
			yamlConfiguration.set("LanguageFile", "English");
			LanguageFile = "English";
		}
		if(yamlConfiguration.contains("BannerProtection")) {
			BannerProtection = yamlConfiguration.getBoolean("BannerProtection");
		} else {
			yamlConfiguration.set("BannerProtection", true);
			BannerProtection = true;
		}
		if(yamlConfiguration.contains("RemoveBannerLore")) {
			RemoveBannerLore = yamlConfiguration.getBoolean("RemoveBannerLore");
		} else {
			yamlConfiguration.set("RemoveBannerLore", true);
			RemoveBannerLore = true;
		}
		if(yamlConfiguration.contains("WorldEdit")) {
			WorldEdit = yamlConfiguration.getBoolean("WorldEdit");
		} else {
			yamlConfiguration.set("WorldEdit", false);
			WorldEdit = false;
		}
       	// RequireLock is read or written only on the 1.14 branch, so older servers never get that
       	// key in config.yml.
       	if (Main.minecraft14) {
       		if(yamlConfiguration.contains("RequireLock")) {
       			RequireLock = yamlConfiguration.getBoolean("RequireLock");
       		} else {
       			yamlConfiguration.set("RequireLock", true);
       			RequireLock = true;
       		}
       	}
        //-------------Storage----------------
        if (yamlConfiguration.contains("Storage.Mysql")) {
        	mysql = yamlConfiguration.getBoolean("Storage.Mysql");
        } else {
            yamlConfiguration.set("Storage.Mysql", false);
            mysql = false;
        }
        if (yamlConfiguration.contains("Storage.Ip")) {
        	Ip = yamlConfiguration.getString("Storage.Ip");
        } else {
            yamlConfiguration.set("Storage.Ip", "127.0.0.1");
            Ip = "127.0.0.1";
        }	
        if (yamlConfiguration.contains("Storage.Port")) {
        	Port = yamlConfiguration.getInt("Storage.Port");
        } else {
            yamlConfiguration.set("Storage.Port", 3306);
            Port = 3306;
        }	
        if (yamlConfiguration.contains("Storage.Datenbank")) {
        	Datenbank = yamlConfiguration.getString("Storage.Datenbank");
        } else {
        	yamlConfiguration.set("Storage.Datenbank", "AntiMapCopy");
        	Datenbank = "AntiMapCopy";
        }
        if (yamlConfiguration.contains("Storage.User")) {
        	User = yamlConfiguration.getString("Storage.User");
        } else {
        	yamlConfiguration.set("Storage.User", "root");
        	User = "root";
        }
        if (yamlConfiguration.contains("Storage.Passwort")) {
        	Passwort = yamlConfiguration.getString("Storage.Passwort");
        } else {
        	yamlConfiguration.set("Storage.Passwort", "Passwort");
            Passwort = "Passwort";
        }
        // A failed save is only printed, and the values already assigned stay in effect for this
        // run.
        try {
            yamlConfiguration.save(config);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both language files are created or completed on every call, whatever LanguageFile is set
        // to.
        createDE();
        createEN();
        loadMessages();
    }
	
	/**
	 * Adds only missing message keys and leaves existing entries as they are. The %ue% tokens stay
	 * in the file and become umlauts in replace.
	 */
	private static void createDE() {
		//----------Messages---------
		File config = new File(Main.pl.getDataFolder().getPath(), "languages/German.yml");
        YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(config);
        if(!yamlConfiguration.contains("Messages.NoPlayer")) {
            yamlConfiguration.set("Messages.NoPlayer", "&4Du kannst das nur als Spieler ausf%ue%hren.");
        }
        if(!yamlConfiguration.contains("Messages.AntiCopySet")) {
            yamlConfiguration.set("Messages.AntiCopySet", "&2AntiCopy gesetzt.");
        }
        if(!yamlConfiguration.contains("Messages.AntiCopyRefresh")) {
            yamlConfiguration.set("Messages.AntiCopyRefresh", "&2AntiCopy erneuert.");
        }
        if(!yamlConfiguration.contains("Messages.NoMap")) {
            yamlConfiguration.set("Messages.NoMap", "&cBitte nimm eine Map oder Banner in die Hand.");
        }
        if(!yamlConfiguration.contains("Messages.NoPermission")) {
            yamlConfiguration.set("Messages.NoPermission", "&cDu hast daf%ue%r keine Rechte!");
        }
        if(!yamlConfiguration.contains("Messages.AntiCopyRemove")) {
            yamlConfiguration.set("Messages.AntiCopyRemove", "&2AntiCopy entfernt.");
        }
        if(!yamlConfiguration.contains("Messages.CantCopy")) {
            yamlConfiguration.set("Messages.CantCopy", "&cDu kannst dieses Item nicht kopieren!");
        }
        if(!yamlConfiguration.contains("Messages.Lore")) {
            yamlConfiguration.set("Messages.Lore", Arrays.asList("&cAntiCopy von &2%player%"));
        } else if (yamlConfiguration.getStringList("Messages.Lore").size()==0 && !yamlConfiguration.getString("Messages.Lore").equals("[]")) {
        	yamlConfiguration.set("Messages.Lore", Arrays.asList(yamlConfiguration.getString("Messages.Lore")));
        }
        if(!yamlConfiguration.contains("Messages.HasKey")) {
            yamlConfiguration.set("Messages.HasKey", "&cIst bereits Gesch%ue%tzt!");
        }
        if(!yamlConfiguration.contains("Messages.HasNoKey")) {
            yamlConfiguration.set("Messages.HasNoKey", "&cIst nicht Gesch%ue%tzt!");
        }
        if(!yamlConfiguration.contains("Messages.Help")) {
            yamlConfiguration.set("Messages.Help", "&bNutze '&8/anticopy'&b um das Item mit einem Kopierschutz zu sch\u00fctzen.");
        }
        if(!yamlConfiguration.contains("Messages.Reload")) {
            yamlConfiguration.set("Messages.Reload", "&2Reloaded");
        }
    	if (Main.minecraft14) {
            if(!yamlConfiguration.contains("Messages.NotLocked")) {
                yamlConfiguration.set("Messages.NotLocked", "&bDu musst die Map erst Locken.");
            }
    	}
        try {
            yamlConfiguration.save(config);
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	/**
	 * Completes the English file in the same way as createDE; loadMessages falls back to this
	 * file.
	 */
	private static void createEN() {
		//----------Messages---------
		File config = new File(Main.pl.getDataFolder().getPath(), "languages/English.yml");
        YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(config);
        if(!yamlConfiguration.contains("Messages.NoPlayer")) {
            yamlConfiguration.set("Messages.NoPlayer", "&4You can only do this as a player.");
        }
        if(!yamlConfiguration.contains("Messages.AntiCopySet")) {
            yamlConfiguration.set("Messages.AntiCopySet", "&2AntiCopy set.");
        }
        if(!yamlConfiguration.contains("Messages.AntiCopyRefresh")) {
            yamlConfiguration.set("Messages.AntiCopyRefresh", "&2AntiCopy refreshed.");
        }
        if(!yamlConfiguration.contains("Messages.NoMap")) {
            yamlConfiguration.set("Messages.NoMap", "&cPlease pick up a map or banner.");
        }
        if(!yamlConfiguration.contains("Messages.NoPermission")) {
            yamlConfiguration.set("Messages.NoPermission", "&cYou have no rights for that!");
        }
        if(!yamlConfiguration.contains("Messages.AntiCopyRemove")) {
            yamlConfiguration.set("Messages.AntiCopyRemove", "&2AntiCopy removed.");
        }
        if(!yamlConfiguration.contains("Messages.CantCopy")) {
            yamlConfiguration.set("Messages.CantCopy", "&cYou can't copy this item!");
        }
        if(!yamlConfiguration.contains("Messages.Lore")) {
            yamlConfiguration.set("Messages.Lore", Arrays.asList("&cAntiCopy from &2%player%"));
        } else if (yamlConfiguration.getStringList("Messages.Lore").size()==0 && !yamlConfiguration.getString("Messages.Lore").equals("[]")) {
        	yamlConfiguration.set("Messages.Lore", Arrays.asList(yamlConfiguration.getString("Messages.Lore")));
        }
        if(!yamlConfiguration.contains("Messages.HasKey")) {
            yamlConfiguration.set("Messages.HasKey", "&cIs already protected!");
        }
        if(!yamlConfiguration.contains("Messages.HasNoKey")) {
            yamlConfiguration.set("Messages.HasNoKey", "&cIs not protected!");
        }
        if(!yamlConfiguration.contains("Messages.Help")) {
            yamlConfiguration.set("Messages.Help", "&bUse '&8/anticopy'&b to protect the item with copy protection.");
        }
        if(!yamlConfiguration.contains("Messages.Reload")) {
            yamlConfiguration.set("Messages.Reload", "&2Reloaded");
        }
    	if (Main.minecraft14) {
            if(!yamlConfiguration.contains("Messages.NotLocked")) {
                yamlConfiguration.set("Messages.NotLocked", "&bYou have to lock the map first.");
            }
    	}
        try {
            yamlConfiguration.save(config);
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

    /**
     * Reads languages/<LanguageFile>.yml, or English.yml if that file does not exist. For example,
     * LanguageFile German loads the German.yml that createDE writes; any other name needs a
     * matching file in the languages folder.
     */
    private static void loadMessages() {
        File config = new File(Main.pl.getDataFolder().getPath(), "languages/" + LanguageFile + ".yml");
        if(!config.exists()) {
        	config = new File(Main.pl.getDataFolder().getPath(), "languages/English.yml");
        }
        YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(config);
        NoPlayer = replace(yamlConfiguration.getString("Messages.NoPlayer"));
        AntiCopySet = replace(yamlConfiguration.getString("Messages.AntiCopySet"));
        NoMap = replace(yamlConfiguration.getString("Messages.NoMap"));
        NoPermission = replace(yamlConfiguration.getString("Messages.NoPermission"));
        AntiCopyRemove = replace(yamlConfiguration.getString("Messages.AntiCopyRemove"));
        AntiCopyRefresh = replace(yamlConfiguration.getString("Messages.AntiCopyRefresh"));
        CantCopy = replace(yamlConfiguration.getString("Messages.CantCopy"));
        // The list overload of replace translates each Lore line on its own.
        Lore = replace(yamlConfiguration.getStringList("Messages.Lore"));
        HasKey = replace(yamlConfiguration.getString("Messages.HasKey"));
        HasNoKey = replace(yamlConfiguration.getString("Messages.HasNoKey"));
        Help = replace(yamlConfiguration.getString("Messages.Help"));
        Reloaded = replace(yamlConfiguration.getString("Messages.Reload"));
    	// Uses the same condition as createDE and createEN, so NotLocked is read only where it was
    	// written.
    	if (Main.minecraft14) {
            NotLocked = replace(yamlConfiguration.getString("Messages.NotLocked"));
    	}
    }
    /**
     * The replacements run in order, with & first, and each is a plain literal replace. For
     * example, &cGesch%ue%tzt becomes §cGeschützt, and #newline becomes a line break.
     */
    private static String replace(String Text) {
    	return Text
                .replace("&", "§")
                .replace("%ue%", "ü")
                .replace("%UE%", "Ü")
                .replace("%oe%", "ö")
                .replace("%OE%", "Ö")
                .replace("%ae%", "ä")
                .replace("%AE%", "Ä")
                .replace("#newline", "\n");
    }
    /**
     * Builds a new list instead of editing the loaded one.
     */
    private static List<String> replace(List<String> Text) {
    	List<String> result = new ArrayList<String>();
    	for(String s : Text) {
    		result.add(replace(s));
    	}
		return result;
    }
}
