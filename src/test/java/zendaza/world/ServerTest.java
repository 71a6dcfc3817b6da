package zendaza.world;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in as the console does: the stand-in server loads it from the build's classes
 * through plugin.yml, in a folder of the test's own.
 */
abstract class ServerTest {

	@TempDir
	File folder;

	final ByteArrayOutputStream output = new ByteArrayOutputStream();
	Server server;

	void start() throws Exception {
		server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
		// Loads the compiled classes, so the plug-in must be built before the tests run.
		server.loadPlugin(new File("target/classes"));
		server.enable();
	}

	// The last message the player was sent by the command, or null when it sent none.
	String run(Player player, String line) {
		List<String> messages = player.getMessages();
		int before = messages.size();
		server.dispatch(player, line);
		// Only a message added by this dispatch counts; earlier ones are ignored.
		return messages.size() > before ? messages.get(messages.size() - 1) : null;
	}

	void put(Player player, int slot, Material type, int amount) {
		player.getOpenInventory().setItem(slot, new ItemStack(type, amount));
	}

	String lang(String key) {
		// Reads lang.yml from the data folder, so it gives the text the plug-in wrote or the test
		// edited, with & codes turned into section signs.
		return ChatColor.translateAlternateColorCodes('&', YamlConfiguration.loadConfiguration(dataFile("lang.yml")).getString(key));
	}

	File dataFile(String path) {
		return new File(folder, "plugins/IronicChest/" + path);
	}

	String output() {
		return output.toString(StandardCharsets.UTF_8);
	}
}
