// Stand-in for the game server's plug-in API: a command with what plugin.yml says of it.
package org.bukkit.command;

import java.util.List;

public class Command {

	private final String description;
	private final String permission;
	private final List<String> aliases;

	protected Command(String description, String permission, List<String> aliases) {
		this.description = description;
		this.permission = permission;
		this.aliases = aliases;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Null when plugin.yml declares no permission for the command.
	 */
	public String getPermission() {
		return permission;
	}

	public List<String> getAliases() {
		return aliases;
	}
}
