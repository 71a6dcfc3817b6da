/*
 * Drives the two personal chest commands on a freshly started plug-in for every test and checks
 * what players are sent, which inventories they see, the files written and the log. The tests
 * cover opening, clearing, help, info, reload, saving, admin access to named players' chests, tab
 * completion, permission checks and creative-mode checks. Expected text comes from lang.yml
 * through lang, so the tests follow whatever that file holds.
 */
package zendaza.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PersonalChestCommandsTest extends ServerTest {

	Player alice;
	Player admin;
	Player bob;

	/**
	 * Each test gets a new server, where alice holds both chest permissions, admin the wildcard,
	 * and bob nothing.
	 */
	@BeforeEach
	void startWithPlayers() throws Exception {
		start();
		alice = server.join("alice", "ironicchest.chest", "ironicchest.chesttwo");
		admin = server.join("admin", "*");
		bob = server.join("bob");
	}

	@Test
	void eachChestCommandOpensTheSendersOwnChestMadeOnFirstUse() {
		for (String command : List.of("/ironicchest", "/ironicchesttwo")) {
			run(alice, command);
			Inventory chest = alice.getOpenInventory();
			assertEquals(54, chest.getSize());
			run(alice, command);
			// Reopening returns the same Inventory while another player gets a different one, so
			// each chest belongs to the sender.
			assertSame(chest, alice.getOpenInventory());
			run(admin, command);
			assertNotSame(chest, admin.getOpenInventory());
		}
		// After the loop alice has chest two open, and its title tells it apart from chest one.
		assertEquals("§aChest§eTWO", alice.getOpenInventory().getTitle());
	}

	@Test
	void clearEmptiesTheSendersChestInAnyCase() {
		for (String command : List.of("/ironicchest", "/ironicchesttwo")) {
			run(alice, command);
			put(alice, 0, Material.STONE, 1);
			// Sent as "Clear" to check that subcommands match in any letter case.
			assertEquals(lang("clearedchest"), run(alice, command + " Clear"));
			run(alice, command);
			assertNull(alice.getOpenInventory().getItem(0));
		}
	}

	@Test
	void helpListsTheCommandsTheSenderMayUse() {
		run(bob, "/ironicchest help");
		// bob holds no permissions, so he sees the header and the three commands anyone may run;
		// his message list started empty, so it must equal this exactly.
		assertEquals(List.of("§a-- IronicChest Commands  --",
				"§bironicchest§7 - Opens your first personal chest; help lists the commands.",
				"§bironicchesttwo§7 - Opens your second personal chest.",
				"§bironiccommunitychest§7 - Opens the chest that all players share."), bob.getMessages());
		run(admin, "/ironicchest help");
		// The workbench line appears only for a sender who holds its permission.
		assertTrue(admin.getMessages().contains("§bironicworkbench§7 - Opens a portable crafting table."));
	}

	@Test
	void infoGivesTheAuthorsAndVersionOfPluginYml() {
		run(bob, "/ironicchest info");
		assertEquals(List.of("§9-----------------------------------------------------", "§6Developed by: §7[Zendaza]",
				"§6Version: §71.0", lang("helpcommand")), bob.getMessages());
	}

	@Test
	void reloadRereadsLangYml() throws Exception {
		// Written after start, so only the reload can make the plug-in see it, with &a turned into
		// a colour code.
		Files.writeString(dataFile("lang.yml").toPath(), "reloadmessage: '&aReread'\n");
		assertEquals("§aReread", run(admin, "/ironicchest reload"));
	}

	@Test
	void savechestWritesBothChestFilesAndTellsTheCount() throws Exception {
		run(alice, "/ironicchest");
		run(alice, "/ironicchesttwo");
		for (String command : List.of("/ironicchest savechest", "/ironicchesttwo savechest")) {
			// alice has made one chest of each kind, and either command reports and logs the same
			// count of 2.
			assertEquals(lang("savechest").replace("%c", "2"), run(admin, command));
			assertTrue(output().contains("[INFO] " + lang("savechestlog").replace("%c", "2")));
		}
		for (String file : List.of("chests/chestone.yml", "chests/chesttwo.yml"))
			assertTrue(Files.readString(dataFile(file).toPath()).contains(alice.getUniqueId().toString()), file);
	}

	@Test
	void anAdminOpensAndClearsTheNamedPlayersChest() {
		for (String suffix : List.of("one", "two")) {
			// The suffix also picks the message keys, such as openedchestofone.
			String command = suffix.equals("one") ? "/ironicchest" : "/ironicchesttwo";
			run(alice, command);
			Inventory chest = alice.getOpenInventory();
			put(alice, 5, Material.EMERALD, 1);

			assertEquals(lang("openedchestof" + suffix).replace("%p", "alice"), run(admin, command + " chests alice"));
			// The admin gets alice's own inventory object, so clearing it empties what alice sees.
			assertSame(chest, admin.getOpenInventory());
			assertEquals(lang("clearedchestof" + suffix).replace("%p", "alice"), run(admin, command + " clearchest alice"));
			run(alice, command);
			assertNull(alice.getOpenInventory().getItem(5));
		}
	}

	@Test
	void tabCompletionOffersTheSubcommandsTheSenderMayRun() {
		// Completions are filtered by the sender's permissions and listed in alphabetical order.
		assertEquals(List.of("clear", "help", "info"), server.tabComplete(alice, "/ironicchest"));
		assertEquals(List.of("chests", "clear", "clearchest", "help", "info", "reload", "savechest"), server.tabComplete(admin, "/ironicchest"));
		// The typed prefix "CL" matches without regard to case.
		assertEquals(List.of("clear", "clearchest"), server.tabComplete(admin, "/ironicchest CL"));
		assertEquals(List.of("clear"), server.tabComplete(alice, "/ironicchesttwo"));
		// bob may run nothing under the second chest command, so he gets an empty list.
		assertEquals(List.of(), server.tabComplete(bob, "/ironicchesttwo"));
		assertEquals(List.of("chests", "clear", "clearchest", "savechest"), server.tabComplete(admin, "/ironicchesttwo"));
		// For a further argument the completer returns null rather than a list.
		assertNull(server.tabComplete(admin, "/ironicchest chests a"));
	}

	@Test
	void theConsoleIsToldOnlyPlayersMayUseTheCommands() {
		for (String command : List.of("/ironicchest", "/ironicchesttwo clear")) {
			server.dispatch(server.getConsoleSender(), command);
			assertTrue(output().endsWith("to console: " + lang("playercheck") + System.lineSeparator()), command);
		}
	}

	@Test
	void tooManyArgumentsAndUnknownSubcommandsGiveTheUsage() {
		// Three arguments, an unknown word, and chests without a name all give the chest usage.
		for (String line : List.of("/ironicchest a b c", "/ironicchest foo", "/ironicchesttwo a b c", "/ironicchesttwo foo", "/ironicchesttwo chests"))
			assertEquals(lang("chestcommandusage"), run(admin, line), line);
	}

	@Test
	void eachActionNeedsItsPermission() {
		for (String line : List.of("/ironicchest", "/ironicchest clear", "/ironicchest reload", "/ironicchest savechest",
				"/ironicchest chests alice", "/ironicchesttwo", "/ironicchesttwo clear", "/ironicchesttwo savechest",
				"/ironicchesttwo clearchest alice"))
			assertEquals(lang("nopermission"), run(bob, line), line);
		// Holding the chest permission does not let alice clear another player's chest.
		assertEquals(lang("nopermission"), run(alice, "/ironicchest clearchest admin"));
	}

	@Test
	void creativeModeNeedsEachChestsOwnPermission() {
		alice.setGameMode(GameMode.CREATIVE);
		// In creative mode alice is refused both chests, though she holds their plain permissions.
		assertEquals(lang("creativemode"), run(alice, "/ironicchest"));
		assertEquals(lang("creativemode"), run(alice, "/ironicchesttwo"));

		Player builder = server.join("builder", "ironicchest.chest", "ironicchest.chest.creativemode", "ironicchest.chesttwo");
		builder.setGameMode(GameMode.CREATIVE);
		assertNull(run(builder, "/ironicchest"));
		// The builder's creative permission covers only the first chest.
		assertEquals(lang("creativemode"), run(builder, "/ironicchesttwo"));
		admin.setGameMode(GameMode.CREATIVE);
		// The wildcard admin passes the creative check for chest two.
		assertNull(run(admin, "/ironicchesttwo"));
	}

	@Test
	void anOwnerWithNoChestIsNotFound() {
		// carol never joined or opened a chest, so each command reports her as not found, using
		// the key for its own chest.
		assertEquals(lang("chestownernotfoundone").replace("%p", "carol"), run(admin, "/ironicchest chests carol"));
		assertEquals(lang("chestownernotfoundtwo").replace("%p", "carol"), run(admin, "/ironicchesttwo clearchest carol"));
	}
}
