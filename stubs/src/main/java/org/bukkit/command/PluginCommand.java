// Stand-in for the game server's plug-in API: a command declared in plugin.yml, run by the
// executor and completed by the tab completer the plug-in sets.
package org.bukkit.command;

import java.util.List;
import java.util.Map;

public class PluginCommand extends Command {

	private CommandExecutor executor;
	private TabCompleter tabCompleter;

	public PluginCommand(Map<String, Object> properties) {
		super(String.valueOf(properties.getOrDefault("description", "")), (String) properties.get("permission"),
				aliases(properties.get("aliases")));
	}

	/**
	 * plugin.yml gives aliases as a list or as one name.
	 */
	@SuppressWarnings("unchecked")
	private static List<String> aliases(Object aliases) {
		if (aliases == null)
			return List.of();
		return aliases instanceof List ? (List<String>) aliases : List.of(String.valueOf(aliases));
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter tabCompleter) {
		this.tabCompleter = tabCompleter;
	}

	/**
	 * Skips Bukkit's permission check and usage message; the executor alone decides.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor != null && executor.onCommand(sender, this, label, args);
	}

	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		return tabCompleter == null ? null : tabCompleter.onTabComplete(sender, this, alias, args);
	}
}
