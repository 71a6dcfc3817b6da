// Stand-in for the game server's plug-in API: an online player, with a game mode, permissions,
// the inventory they have open and the messages sent to them.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends OfflinePlayer implements CommandSender {

	private final Server server;
	private final Set<String> permissions;
	private final List<String> messages = new ArrayList<>();
	private GameMode gameMode = GameMode.SURVIVAL;
	private Inventory openInventory;

	/**
	 * The permission "*" grants every permission.
	 */
	public Player(Server server, String name, Set<String> permissions) {
		super(name);
		this.server = server;
		this.permissions = permissions;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public boolean isOnline() {
		return server.getPlayer(getUniqueId()) == this;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		server.print(getName() + " opened " + inventory);
	}

	/**
	 * Opens a crafting table's ten slots: nine to craft in and one for the result.
	 */
	public Inventory openWorkbench(Location location, boolean force) {
		// Ignores location and force; Bukkit returns null, opening nothing, when force is false
		// without a table there.
		openInventory(Bukkit.createInventory(null, 10, "Crafting"));
		return openInventory;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains("*") || permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		server.print("to " + getName() + ": " + message);
	}

	public List<String> getMessages() {
		return messages;
	}
}
