package zendaza.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class EnableSaveAndDeathTest extends ServerTest {

	@Test
	void enableWritesTheFilesKeepsEditedOnesAndRegistersTheCommands() throws Exception {
		dataFile("lang.yml").getParentFile().mkdirs();
		// Written before start, so enable must keep this edited text; every command then answers
		// bob with it.
		Files.writeString(dataFile("lang.yml").toPath(), "nopermission: '&cKept'\n");
		start();

		for (String path : List.of("config.yml", "chests/communitychest.yml", "chests/chestone.yml", "chests/chesttwo.yml"))
			assertTrue(dataFile(path).isFile(), path);
		Player bob = server.join("bob");
		for (String command : List.of("/ironicchest", "/ironicchesttwo", "/ironicworkbench", "/ironiccommunitychest"))
			assertEquals("§cKept", run(bob, command), command);
		assertEquals(List.of("help", "info"), server.tabComplete(bob, "/ironicchest"));
	}

	@Test
	void theThreeChestsHoldTheSameItemsInTheSameSlotsAfterARestart() throws Exception {
		start();
		Player alice = server.join("alice", "*");
		for (String command : List.of("/ironicchest", "/ironicchesttwo", "/ironiccommunitychest")) {
			run(alice, command);
			put(alice, 0, Material.DIAMOND, 2);
			// Slots 0 and 53 are the first and last of a 54-slot chest.
			put(alice, 53, Material.BREAD, 7);
		}
		// Disabling saves the chests, and the next start must read them back.
		server.disable();

		start();
		alice = server.join("alice", "*");
		for (String command : List.of("/ironicchest", "/ironicchesttwo", "/ironiccommunitychest")) {
			run(alice, command);
			assertTrue(alice.getOpenInventory().toString().endsWith("(54 slots): 0=DIAMOND x2 53=BREAD x7"), command);
		}
	}

	@Test
	void aChestFileThatCannotBeLoadedIsMovedAsideAndNotWrittenOver() throws Exception {
		dataFile("chests").mkdirs();
		// An unclosed flow sequence, so the file cannot load as YAML.
		String stored = "count: [0\n";
		Files.writeString(dataFile("chests/chestone.yml").toPath(), stored);
		start();
		run(server.join("alice", "ironicchest.chest"), "/ironicchest");
		server.disable();

		// The unreadable text survives unchanged under .broken even though disable saves chest
		// one.
		assertEquals(stored, Files.readString(dataFile("chests/chestone.yml.broken").toPath()));
	}

	@Test
	void deathDropsBothPersonalChestsAndEmptiesThem() throws Exception {
		start();
		Player alice = server.join("alice", "ironicchest.chest", "ironicchest.chesttwo");
		run(alice, "/ironicchest");
		Inventory chestOne = alice.getOpenInventory();
		put(alice, 4, Material.APPLE, 3);
		run(alice, "/ironicchesttwo");
		Inventory chestTwo = alice.getOpenInventory();
		put(alice, 9, Material.ARROW, 16);

		List<ItemStack> drops = server.kill(alice);

		// Chest one's items come first because the listener drops chest one before chest two.
		assertEquals("[APPLE x3, ARROW x16]", drops.toString());
		for (int slot = 0; slot < 54; slot++) {
			assertNull(chestOne.getItem(slot));
			assertNull(chestTwo.getItem(slot));
		}
	}
}
