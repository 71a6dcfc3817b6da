// Stand-in for the game server's plug-in API: some item types, enough to fill chests by hand.
package org.bukkit;

public enum Material {
	STONE, DIRT, COBBLESTONE, SAND, OAK_LOG, OAK_PLANKS, STICK, TORCH, COAL, IRON_INGOT, GOLD_INGOT, DIAMOND,
	EMERALD, APPLE, BREAD, ARROW, BOW, IRON_SWORD, DIAMOND_PICKAXE, CHEST, CRAFTING_TABLE
}
