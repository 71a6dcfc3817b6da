// Stand-in for the game server's plug-in API: what owns an inventory; the plug-in passes null.
package org.bukkit.inventory;

/**
 * Lacks getInventory(), which Bukkit's InventoryHolder declares.
 */
public interface InventoryHolder {
}
