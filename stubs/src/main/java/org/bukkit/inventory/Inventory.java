// Stand-in for the game server's plug-in API: a titled inventory of numbered slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {

	private final String title;
	private final ItemStack[] items;

	public Inventory(InventoryHolder owner, int size, String title) {
		this.title = title;
		this.items = new ItemStack[size];
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public void clear() {
		Arrays.fill(items, null);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The title, the size and each filled slot, such as "Chest (54 slots): 0=DIAMOND x2".
	 */
	@Override
	public String toString() {
		StringBuilder filled = new StringBuilder();
		for (int slot = 0; slot < items.length; slot++)
			if (items[slot] != null)
				filled.append(' ').append(slot).append('=').append(items[slot]);
		return title + " (" + items.length + " slots):" + (filled.length() == 0 ? " empty" : filled);
	}
}
