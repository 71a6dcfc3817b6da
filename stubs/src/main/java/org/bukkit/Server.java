// Stand-in for the game server: loads one plug-in from its jar, runs its commands, tab completers,
// events and scheduled tasks, and prints what players are sent, the log and opened inventories.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final File folder;
	private final PrintStream out;
	private final Logger logger = Logger.getAnonymousLogger();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender(this);
	private JavaPlugin plugin;

	/**
	 * The server runs in folder, which holds plugins/, and prints everything to out.
	 */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {

			@Override
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	/**
	 * Loads the plug-in from its jar (or classes folder) through its plugin.yml, with its data
	 * folder at plugins/<name>/, and registers the commands plugin.yml declares.
	 */
	public JavaPlugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
		PluginClassLoader loader = new PluginClassLoader(file.toURI().toURL(), getClass().getClassLoader());
		URL descriptionFile = loader.findResource("plugin.yml");
		if (descriptionFile == null)
			throw new IOException(file + " has no plugin.yml");
		PluginDescriptionFile description;
		try (InputStream in = descriptionFile.openStream()) {
			description = new PluginDescriptionFile(in);
		}
		description.getCommands().forEach((name, properties) -> commands.put(name, new PluginCommand(properties)));
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()), loader);
		return plugin;
	}

	public void enable() {
		plugin.onEnable();
		print("Enabled " + plugin.getDescription().getName() + " " + plugin.getDescription().getVersion());
	}

	public void disable() {
		plugin.onDisable();
		print("Disabled " + plugin.getDescription().getName());
	}

	public Player join(String name, String... permissions) {
		Player player = new Player(this, name, Set.of(permissions));
		players.put(name.toLowerCase(), player);
		print(name + " joined");
		return player;
	}

	public Player getPlayerExact(String name) {
		return players.get(name.toLowerCase());
	}

	public Player getPlayer(UUID uniqueId) {
		for (Player player : players.values())
			if (player.getUniqueId().equals(uniqueId))
				return player;
		return null;
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayerExact(name);
		return player != null ? player : new OfflinePlayer(name);
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * Runs a typed line such as "/ironicchest clear" for the sender.
	 */
	public boolean dispatch(CommandSender sender, String line) {
		// Drops the first character, so the line needs its slash; Bukkit's dispatchCommand takes
		// it without one.
		String[] words = line.trim().substring(1).split(" +");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: /" + words[0]);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * Completes the last word of a typed line such as "/ironicchest cl"; a bare "/ironicchest"
	 * completes an empty first argument.
	 */
	public List<String> tabComplete(CommandSender sender, String line) {
		String[] words = (line.contains(" ") ? line : line + " ").substring(1).split(" ", -1);
		PluginCommand command = getPluginCommand(words[0]);
		return command == null ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * Calls a PlayerDeathEvent for the player and prints its drops.
	 */
	public List<ItemStack> kill(Player player) {
		// Drops start empty, so only what listeners add is dropped; the game server itself would
		// add the player's own items.
		PlayerDeathEvent event = new PlayerDeathEvent(player, new ArrayList<>());
		pluginManager.callEvent(event);
		print(player.getName() + " died, drops: " + event.getDrops());
		return event.getDrops();
	}

	public void tick(long ticks) {
		scheduler.tick(ticks);
	}

	public void print(String line) {
		out.println(line);
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Looks in the plug-in's own jar first, as a server gives each plug-in its own classes, so a
	 * plug-in whose classes are also on the class path still gets fresh statics per server.
	 */
	private static class PluginClassLoader extends URLClassLoader {

		PluginClassLoader(URL url, ClassLoader parent) {
			super(new URL[] { url }, parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null && findResource(name.replace('.', '/') + ".class") != null)
					loaded = findClass(name);
				return loaded != null ? loaded : super.loadClass(name, resolve);
			}
		}
	}
}
