// Stand-in for the game server's plug-in API: the static entry point, handing on to the running Server.
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {

	private static Server server;

	private Bukkit() {
	}

	/**
	 * Replaces any earlier server; Bukkit throws instead.
	 */
	public static void setServer(Server running) {
		server = running;
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(owner, size, title);
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}

	public static Player getPlayer(UUID uniqueId) {
		return server.getPlayer(uniqueId);
	}

	public static Logger getLogger() {
		return server.getLogger();
	}
}
