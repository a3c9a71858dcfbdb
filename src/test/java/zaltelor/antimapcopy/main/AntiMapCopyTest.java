/*
 * Each test starts a server over its own temporary folder, types command lines as players,
 * captures what is printed to standard out and looks for the expected lines in it. Files under
 * plugins/AntiMapCopy survive a second start in the same test, which is how restarts are checked,
 * while static fields such as those of Config keep their values from earlier tests in the same
 * JVM.
 */
package zaltelor.antimapcopy.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Drives the plugin through the stand-in server, as players would. */
class AntiMapCopyTest {
	/**
	 * JUnit gives each test a new empty folder, so no test sees another's config.yml or
	 * storage.yml.
	 */
	@TempDir
	File folder;
	StandInServer server;

	/**
	 * The filled map is locked before protecting because config.yml defaults to RequireLock: true.
	 */
	static final String PROTECT = "hold filled_map|lock|/anticopy";
	static final String SET = "[Steve] §2AntiCopy set.";

	/**
	 * Keeps the new server in the field that type uses, so a second call in one test replaces the
	 * first server over the same folder, like a restart.
	 */
	StandInServer start(String version) throws Exception {
		return server = new StandInServer(version, folder);
	}

	/** Types the lines, split at |, and returns what the server printed. */
	String type(String lines) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Player messages land here because the sender's sendMessage prints "[name] message" to
		// System.out; UTF-8 on both ends keeps the § colour codes intact.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			// The pipe is escaped because split takes a regex, where a bare | matches the empty
			// string and would split "lock" into l, o, c and k.
			for (String line : lines.split("\\|")) server.type(line);
		} finally {
			System.setOut(old);
		}
		return out.toString("UTF-8");
	}

	static void expect(String out, String... parts) {
		for (String part : parts) assertTrue(out.contains(part), part + " missing in:\n" + out);
	}

	Path file(String name) {
		return new File(folder, "plugins/AntiMapCopy/" + name).toPath();
	}

	/** Sets a key of config.yml; before the first start the file holds just the given text. */
	void config(String key, Object value) throws Exception {
		Path path = file("config.yml");
		Files.createDirectories(path.getParent());
		// Only a write before any start creates the file; later writes keep the plugin's text and
		// change just the matching line.
		String text = Files.exists(path) ? new String(Files.readAllBytes(path), StandardCharsets.UTF_8) : key + ": " + value;
		// The (?m) flag lets ^ match at every line and the leading spaces let nested keys match,
		// so config("Passwort", "wrong") turns "  Passwort: antimapcopy" into "  Passwort: wrong";
		// every line with that key, at any depth, is changed.
		Files.write(path, text.replaceAll("(?m)^( *" + key + ":).*", "$1 " + value).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void startWritesConfigAndLanguages() throws Exception {
		start("1.16.5");
		assertTrue(Files.exists(file("languages/English.yml")) && Files.exists(file("languages/German.yml")));
		expect(new String(Files.readAllBytes(file("config.yml")), StandardCharsets.UTF_8), "CloseInvenntory: true", "RequireLock: true", "Ip: 127.0.0.1", "User: root");
		assertEquals("127.0.0.1", Config.Ip);
		assertEquals("root", Config.User);
	}

	@Test
	void protectNeedsPermissionMapAndLock() throws Exception {
		start("1.16.5");
		// The first protect fails for lack of antimapcopy.use, which the next line grants.
		expect(type(PROTECT), "[Steve] §cYou have no rights for that!");
		expect(type("perm antimapcopy.use|hold stone|/anticopy"), "[Steve] §cPlease pick up a map or banner.");
		String out = type("hold filled_map|/anticopy|item");
		// An unlocked map is refused and left untouched: no lore and no tags.
		expect(out, "[Steve] §bYou have to lock the map first.", "lore=null", "tags={}");
		// After locking, the same map gets the owner lore and the AntiMapCopy tag, and a second
		// /anticopy on it reports it as already protected.
		expect(type("lock|/anticopy|item|/anticopy"), SET, "lore=[§cAntiCopy from §2Steve]", "AntiMapCopy=true", "[Steve] §cIs already protected!");
		// A banner needs no lock and gets both hide flags.
		expect(type("hold white_banner|/anticopy|item"), SET, "flags=[HIDE_ATTRIBUTES, HIDE_POTION_EFFECTS]");
	}

	@Test
	void protectOnLegacyServerUsesDurabilityAsMapId() throws Exception {
		Config.RequireLock = null; // as in a new server's JVM, where no 1.14 start set it
		start("1.8.8");
		expect(type("perm antimapcopy.use|hold map|/anticopy"), SET);
		// The id is stored as a string, so YAML quotes the key '1', followed by the owner's UUID.
		expect(new String(Files.readAllBytes(file("storage.yml")), StandardCharsets.UTF_8), "'1': ");
		// Bob's own stack of map 1 carries no tag from Steve's protect, so the refusal comes from
		// the registry lookup Copy_Listener makes for untagged maps.
		expect(type("as Bob|hold map 1|copy"), "[Bob] §cYou can't copy this item!");
	}

	@Test
	void deleteByPermissionOrOwner() throws Exception {
		start("1.16.5");
		type("perm antimapcopy.use|" + PROTECT);
		// Bob neither owns map 1 nor holds antimapcopy.delete.
		expect(type("as Bob|hold filled_map 1|/anticopy delete"), "[Bob] §cYou have no rights for that!");
		// Delete strips lore and flags, yet the test expects the MapCopyName tag to remain.
		expect(type("as Steve|/anticopy delete|item"), "[Steve] §2AntiCopy removed.", "lore=[] flags=[] tags={MapCopyName=Steve}");
		expect(type("hold stone|/anticopy delete"), "[Steve] §cPlease pick up a map or banner.");
		type(PROTECT);
		config("OwnerCanRemove", false);
		// With OwnerCanRemove false after the reload, the owner's delete is refused until
		// antimapcopy.delete is granted; a second delete then finds nothing protected.
		expect(type("perm antimapcopy.reload|/anticopy reload|/anticopy delete|perm antimapcopy.delete|/anticopy delete|/anticopy delete"), "[Steve] §cYou have no rights for that!", "[Steve] §2AntiCopy removed.", "[Steve] §cIs not protected!");
		// Two protected stacks of one map: deleting the one held in slot 1 leaves the one in slot 0.
		type("/anticopy|slot 1|hold filled_map 2|/anticopy|/anticopy delete");
		expect(type("slot 0|item"), "FILLED_MAP lore=[§cAntiCopy from §2Steve]");
	}

	@Test
	void refreshWritesOwnersCurrentName() throws Exception {
		start("1.16.5");
		type("perm antimapcopy.use|" + PROTECT);
		expect(type("rename Stevie|/anticopy refresh"), "[Stevie] §cYou have no rights for that!");
		// The new lore shows Stevie, the name after the rename, not the Steve stored at protect
		// time.
		expect(type("perm antimapcopy.refresh|/anticopy refresh|item"), "[Stevie] §2AntiCopy refreshed.", "lore=[§cAntiCopy from §2Stevie]");
	}

	@Test
	void languageChosenAtFirstStartAndReload() throws Exception {
		config("LanguageFile", "German");
		start("1.16.5");
		// German was set before the first start, so protect, lore and delete already use its
		// texts.
		expect(type("perm antimapcopy.use|" + PROTECT + "|item|/anticopy delete"), "[Steve] §2AntiCopy gesetzt.", "lore=[§cAntiCopy von §2Steve]", "[Steve] §2AntiCopy entfernt.");
		expect(type("/anticopy help"), "[Steve] §bNutze '§8/anticopy'§b um das Item mit einem Kopierschutz zu schützen.");
		config("LanguageFile", "Klingon");
		// A reload without antimapcopy.reload is expected to print nothing at all.
		assertEquals("", type("/anticopy reload"));
		// With the permission, a language that has no file gives English messages.
		expect(type("perm antimapcopy.reload|/anticopy reload|/anticopy help"), "[Steve] §2Reloaded", "[Steve] §bUse '§8/anticopy'§b to protect");
	}

	@Test
	void silentProtectionForOtherPlugins() throws Exception {
		start("1.16.5");
		type("hold filled_map");
		Player steve = Bukkit.players.get(0);
		// Protection is applied by calling setProtection directly and putting its returned stack
		// back in the hand, with no command typed.
		steve.setItemInHand(Command_Executer.setProtection(steve.getItemInHand(), steve.getUniqueId().toString(), "Steve"));
		expect(type("item|as Bob|hold filled_map 1|copy"), "lore=[§cAntiCopy from §2Steve]", "[server] copy refused");
	}

	@Test
	void pluginInfoAndConsole() throws Exception {
		start("1.16.5");
		String out = type("/anticopy plugin|console /anticopy");
		// The console is refused because the command needs a player.
		expect(out, "[Steve] §2Version: §61.0", "[CONSOLE] §4You can only do this as a player.");
		assertFalse(out.contains("[Steve] /anticopy ["), out);
	}

	@Test
	void tabCompletionByPermissionAndOwnership() throws Exception {
		start("1.16.5");
		// Steve owns the held map, so delete is offered; he holds no refresh or reload permission.
		expect(type("perm antimapcopy.use|" + PROTECT + "|tab anticopy"), "[Steve] tab: [delete]");
		// Bob gets only what his permissions grant, and no delete on Steve's map.
		expect(type("as Bob|perm antimapcopy.refresh|perm antimapcopy.reload|hold filled_map 1|tab anticopy"), "[Bob] tab: [refresh, reload]");
	}

	@Test
	void copyGuardRefusesAllButOwner() throws Exception {
		start("1.16.5");
		type("perm antimapcopy.use|" + PROTECT);
		// The owner's copy is taken under the default settings.
		expect(type("copy"), "[server] copy taken");
		// At a cartography table Bob is refused, and the inventory closes because CloseInvenntory
		// is true.
		expect(type("as Bob|hold filled_map 1|copy cartography"), "[Bob] §cYou can't copy this item!", "[Bob] inventory closed", "[server] copy refused");
		expect(type("hold filled_map|copy"), "[server] copy taken");
		expect(type("as Steve|hold white_banner|/anticopy|as Bob|copy"), "[server] copy taken");
		config("OwnerCanCopy", false);
		config("CloseInvenntory", false);
		// Steve still holds the banner he protected, so with OwnerCanCopy false even the owner is
		// refused, and with CloseInvenntory false nothing closes.
		String out = type("as Steve|perm antimapcopy.reload|/anticopy reload|copy");
		expect(out, "[Steve] §cYou can't copy this item!", "[server] copy refused");
		assertFalse(out.contains("inventory closed"), out);
	}

	/** Protects maps 1 and 2, deletes 2 and restarts: Bob may copy map 2 but not map 1. */
	void registryOutlivesRestart() throws Exception {
		start("1.16.5");
		type("perm antimapcopy.use|" + PROTECT + "|" + PROTECT + "|/anticopy delete");
		// The second start reads storage.yml from the same folder.
		start("1.16.5");
		// Map 1 must be refused and map 2, freed by the delete before the restart, taken, in that
		// order on adjacent lines.
		expect(type("as Bob|hold filled_map 1|copy|hold filled_map 2|copy"), "[server] copy refused\n[server] copy taken");
	}

	@Test
	void fileRegistryOutlivesRestart() throws Exception {
		registryOutlivesRestart();
	}

	@Test
	void mysqlRegistryOutlivesRestart() throws Exception {
		// The whole Storage section is written as one flow-style line, and the test needs a MySQL
		// server reachable with these settings.
		config("Storage", "{Mysql: true, Ip: 127.0.0.1, Port: 3306, Datenbank: antimapcopy_test, User: antimapcopy, Passwort: antimapcopy}");
		registryOutlivesRestart();
		config("Passwort", "wrong");
		// Reload is expected to report success even with a wrong password.
		expect(type("perm antimapcopy.reload|/anticopy reload"), "[Bob] §2Reloaded");
		// While Mysql is true, Storage.set writes to the table and never to storage.yml.
		assertFalse(Files.exists(file("storage.yml")));
	}
}
