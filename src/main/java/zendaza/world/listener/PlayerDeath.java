package zendaza.world.listener;

import java.util.List;

import zendaza.world.IronicChest;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Drops what a dead player's two personal chests hold, and empties both.
 */
public class PlayerDeath implements Listener {

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		dropChest(IronicChest.plugin.chestOne.get(event.getEntity().getUniqueId()), event.getDrops());
		dropChest(IronicChest.plugin.chestTwo.get(event.getEntity().getUniqueId()), event.getDrops());
	}

	// A player who never opened the chest has none, so nothing drops from it.
	private void dropChest(Inventory chest, List<ItemStack> drops) {
		if (chest == null)
			return;
		for (int i = 0; i < chest.getSize(); i++) {
			if (chest.getItem(i) != null)
				drops.add(chest.getItem(i));
		}
		// Clearing must follow the loop, which reads these slots; without it the items stay in the
		// chest and drop again on the next death.
		chest.clear();
	}

}
