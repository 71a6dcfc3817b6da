// Stand-in for the game server's plug-in API: the base of a plug-in's main class, with its data
// folder, its config.yml and the resources of its jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private URLClassLoader classLoader;
	private FileConfiguration config;

	/**
	 * Called by the server once, right after it makes the plug-in.
	 */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader classLoader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.classLoader = classLoader;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		// Sets no defaults from the jar's config.yml, as Bukkit does.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveDefaultConfig() {
		if (!new File(dataFolder, "config.yml").exists())
			saveResource("config.yml", false);
	}

	/**
	 * Copies a resource of the plug-in's jar to the same path in the data folder; a file that
	 * exists is kept unless replace is true.
	 */
	public void saveResource(String resourcePath, boolean replace) {
		URL resource = classLoader.findResource(resourcePath);
		if (resource == null)
			throw new IllegalArgumentException("The jar has no resource " + resourcePath);
		File target = new File(dataFolder, resourcePath);
		// Keeps the file silently; Bukkit logs a warning that it exists.
		if (target.exists() && !replace)
			return;
		target.getParentFile().mkdirs();
		try (InputStream in = resource.openStream()) {
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			getLogger().severe("Could not save " + resourcePath + ": " + e);
		}
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return server.getLogger();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}
}
