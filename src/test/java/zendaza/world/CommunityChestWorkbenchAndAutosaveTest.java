/*
 * Starts the plug-in in a fresh temporary folder and drives the workbench, community chest and
 * autosave through typed commands. Each test checks player messages, open inventories, files in
 * the data folder and the printed log. Each test calls start itself, so any file it writes first
 * is what the plug-in reads when it enables.
 */
package zendaza.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

class CommunityChestWorkbenchAndAutosaveTest extends ServerTest {

	@Test
	void workbenchOpensACraftingTable() throws Exception {
		start();
		Player alice = server.join("alice", "ironicchest.workbench");
		// A null result means alice was sent no message, so success shows only as the crafting
		// inventory now open.
		assertNull(run(alice, "/ironicworkbench"));
		assertEquals("Crafting (10 slots): empty", alice.getOpenInventory().toString());
	}

	@Test
	void allPlayersShareTheCommunityChestAndResetEmptiesItLiveAndOnDisk() throws Exception {
		dataFile("chests").mkdirs();
		// Written before start so the plug-in finds a diamond in slot 2 when it enables.
		Files.writeString(dataFile("chests/communitychest.yml").toPath(), "communitychest:\n  '2': {type: DIAMOND, amount: 1}\n");
		start();
		Player alice = server.join("alice", "ironicchest.community.open");
		Player admin = server.join("admin", "*");
		run(alice, "/ironiccommunitychest");
		Inventory shared = alice.getOpenInventory();
		run(admin, "/ironiccommunitychest");
		// Both players get one shared Inventory object, so a change by either is seen by the
		// other.
		assertSame(shared, admin.getOpenInventory());
		assertEquals("DIAMOND x1", String.valueOf(shared.getItem(2)));

		assertEquals(lang("chestreset"), run(admin, "/ironiccommunitychest reset"));

		// Reset must empty both the live inventory and the saved file.
		assertNull(shared.getItem(2));
		assertFalse(Files.readString(dataFile("chests/communitychest.yml").toPath()).contains("DIAMOND"));
	}

	@Test
	void otherOpensTheCommunityChestOnAnOnlinePlayersScreen() throws Exception {
		start();
		Player alice = server.join("alice");
		Player admin = server.join("admin", "*");
		assertEquals(lang("communitychestopened").replace("%p", "alice"), run(admin, "/ironiccommunitychest other alice"));
		assertEquals("§aCommunity§eCHEST", alice.getOpenInventory().getTitle());
		// The chest opens only on alice's screen, and the admin who ran the command has none open.
		assertNull(admin.getOpenInventory());
		assertEquals(lang("playernotonline"), run(admin, "/ironiccommunitychest other carol"));
	}

	@Test
	void autosaveWritesTheChestsEveryAutosaveMinutesAndLogsUnlessSilent() throws Exception {
		// Three cases share one folder: autosave each minute with a log line, autosave silently,
		// and autosave off.
		for (String config : List.of("autosave: 1", "autosave: 1\nsilentAutosave: true", "autosave: 0")) {
			File chestOne = dataFile("chests/chestone.yml");
			// Deleted so that a save from the previous case cannot pass this one.
			chestOne.delete();
			dataFile("config.yml").getParentFile().mkdirs();
			Files.writeString(dataFile("config.yml").toPath(), config);
			output.reset();
			start();
			Player alice = server.join("alice", "ironicchest.chest");
			run(alice, "/ironicchest");
			String saved = lang("savechestlog").replace("%c", "1");

			// A minute is 1200 ticks, so no save has run after 1199, and the next tick saves when
			// autosave is on.
			server.tick(1199);
			assertFalse(Files.readString(chestOne.toPath()).contains(alice.getUniqueId().toString()), config);
			server.tick(1);
			assertEquals(!config.endsWith("0"), Files.readString(chestOne.toPath()).contains(alice.getUniqueId().toString()), config);
			// For example, the silent case expects a save but no log line, since endsWith("0") and
			// equals("autosave: 1") are both false.
			assertEquals(config.equals("autosave: 1"), output().contains("[INFO] " + saved), config);
		}
	}

	@Test
	void theConsoleIsToldOnlyPlayersMayUseTheCommands() throws Exception {
		start();
		for (String command : List.of("/ironicworkbench", "/ironiccommunitychest reset")) {
			server.dispatch(server.getConsoleSender(), command);
			// The console prints each message as its own "to console:" line, so the expected text
			// must be the last line printed.
			assertTrue(output().endsWith("to console: " + lang("playercheck") + System.lineSeparator()), command);
		}
	}

	@Test
	void eachActionNeedsItsPermission() throws Exception {
		start();
		server.join("alice");
		Player bob = server.join("bob", "ironicchest.community.open");
		// bob may open the community chest but lacks the permissions these three actions need, and
		// carol, with none at all, is refused even a plain open.
		for (String line : List.of("/ironicworkbench", "/ironiccommunitychest reset", "/ironiccommunitychest other alice"))
			assertEquals(lang("nopermission"), run(bob, line), line);
		assertEquals(lang("nopermission"), run(server.join("carol"), "/ironiccommunitychest"));
	}

	@Test
	void unknownSubcommandsGiveTheUsage() throws Exception {
		start();
		Player admin = server.join("admin", "*");
		assertEquals(lang("commandusage"), run(admin, "/ironiccommunitychest foo"));
		assertEquals(lang("commandusage"), run(admin, "/ironiccommunitychest foo alice"));
		// Three arguments give the personal chest usage rather than the community usage.
		assertEquals(lang("chestcommandusage"), run(admin, "/ironiccommunitychest a b c"));
	}
}
