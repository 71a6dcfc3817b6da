// Stand-in for the game server's plug-in API: a FileConfiguration written and read as YAML
// through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	/**
	 * Loads the file; one that cannot be read or parsed is logged and gives an empty
	 * configuration.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
		}
		return config;
	}

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(plain(root));
	}

	@Override
	@SuppressWarnings("unchecked")
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object loaded;
		try {
			loaded = new Yaml().load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (loaded != null && !(loaded instanceof Map))
			throw new InvalidConfigurationException("The top level is not a section");
		root = loaded == null ? new LinkedHashMap<>() : (Map<String, Object>) plain(loaded);
	}

	/**
	 * Copies sections with their keys as strings, and an ItemStack as a section of its type and
	 * amount.
	 */
	private static Object plain(Object value) {
		Map<String, Object> copy = new LinkedHashMap<>();
		// An ItemStack is saved as a bare type and amount and reads back as a section, unlike
		// Bukkit, which restores the ItemStack.
		if (value instanceof ItemStack item) {
			copy.put("type", item.getType().name());
			copy.put("amount", item.getAmount());
			return copy;
		}
		if (!(value instanceof Map<?, ?> section))
			return value;
		section.forEach((key, child) -> copy.put(String.valueOf(key), plain(child)));
		return copy;
	}
}
