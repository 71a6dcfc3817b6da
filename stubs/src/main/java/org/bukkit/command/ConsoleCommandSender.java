// Stand-in for the game server's plug-in API: the server console as a command sender; it holds
// every permission.
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

	private final Server server;

	public ConsoleCommandSender(Server server) {
		this.server = server;
	}

	@Override
	public void sendMessage(String message) {
		server.print("to console: " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}
}
