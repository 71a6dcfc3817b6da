/*
 * Opens and manages a second personal chest for each player, kept as a 54-slot Inventory in the
 * plugin's shared chestTwo map keyed by player UUID. With no argument, the sender's chest is
 * created on first use and then reopened as the same object. One argument selects clear or
 * savechest, and two arguments let an admin open or clear another player's chest by name. The
 * constructor puts the map it is given into the plugin, so every later read and write goes through
 * that shared field.
 */
package zendaza.world.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import zendaza.world.IronicChest;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class IronicChestTwo implements CommandExecutor {
	/**
	 * Replaces the plugin's chestTwo field with the given map, so this executor and other plugin
	 * code work on one map of chests.
	 */
	public IronicChestTwo(HashMap<UUID, Inventory> chestTwo) {
		IronicChest.plugin.chestTwo = chestTwo;
	}
	/**
	 * These templates are read once, when the object is built, so later changes to the language
	 * config do not reach them; the other messages below are looked up each time they are used.
	 */
	String chestOwnerNotFound = IronicChest.plugin.getlangConfig().getString("chestownernotfoundtwo");
	String openedChestOf = IronicChest.plugin.getlangConfig().getString("openedchestoftwo");
	String clearedChestOf = IronicChest.plugin.getlangConfig().getString("clearedchestoftwo");
	String saveChest = IronicChest.plugin.getlangConfig().getString("savechest");
	String saveChestLog = IronicChest.plugin.getlangConfig().getString("savechestlog");

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Only players can use the command, because every branch keys on the sender's UUID or
		// opens an inventory for them.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("playercheck")));
			return true;
		}
		Player player = (Player) sender;
		if (args.length > 2) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("chestcommandusage")));
			return true;
		}
		if (args.length == 0) {	
			// The creative-mode block applies only to opening one's own chest; clear, savechest
			// and the admin forms skip it.
			if (player.getGameMode().equals(GameMode.CREATIVE) && !player.hasPermission("ironicchest.creativemode")) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("creativemode")));
				return true;
			}
			if (sender.hasPermission("ironicchest.chesttwo")) {
				// A chest is made only when none is stored, so repeated calls reopen the same
				// Inventory with its contents.
				if (!IronicChest.plugin.chestTwo.containsKey(player.getUniqueId())) {
					Inventory chest = Bukkit.createInventory(null, 54, ChatColor.GREEN + "Chest" + ChatColor.YELLOW + "TWO");
					IronicChest.plugin.chestTwo.put(player.getUniqueId(), chest);
				}
				Inventory playerInventoryTwo = IronicChest.plugin.chestTwo.get(player.getUniqueId());
				player.openInventory(playerInventoryTwo);
				return true;	
			}else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("nopermission")));
				return true;
			}
		}
		if (args.length == 1) {
			// Names are matched in lower case, as the later tests use equalsIgnoreCase; "chests"
			// and "clearchest" pass this list but fall through to the usage message.
			List<String> commandList =  new ArrayList<String>(Arrays.asList("chests", "clear", "clearchest", "savechest"));
			if (!commandList.contains(args[0].toLowerCase())) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("chestcommandusage")));
				return true;
			}
			if (args[0].equalsIgnoreCase("clear")) {
				if (sender.hasPermission("ironicchest.chesttwo")) {
					// Clearing stores a new empty inventory instead of emptying the old one, so
					// the old object is no longer reachable through the map.
					Inventory chesttwo = Bukkit.createInventory(null, 54, ChatColor.GREEN + "Chest" + ChatColor.YELLOW + "TWO" );
					IronicChest.plugin.chestTwo.put(player.getUniqueId(), chesttwo);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("clearedchest")));
				}else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("nopermission")));
				}
				return true;
			}
			if (args[0].equalsIgnoreCase("savechest")) {	
				if (sender.hasPermission("ironicchest.save")) {
					IronicChest.plugin.saveChestOne();
					IronicChest.plugin.saveChestTwo();
					// Both maps are saved and counted together: with 3 entries in chestOne and 2
					// in chestTwo, the messages report 5. Nothing is shown when the count is 0 or
					// silentAutosave is true.
					int savedChests = IronicChest.plugin.chestOne.size() + IronicChest.plugin.chestTwo.size();
					if (savedChests > 0 && !(IronicChest.plugin.getConfig().getBoolean("silentAutosave"))) {
						Bukkit.getLogger().info(saveChestLog.replaceAll("%p", player.getName()).replaceAll("%c", String.valueOf(savedChests)));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', saveChest.replaceAll("%c", String.valueOf(savedChests))));
					}
				}else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("nopermission")));
				}
				return true;
			}
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("chestcommandusage")));
			return true;
		}
		if (args.length == 2) {	
			if (sender.hasPermission("ironicchest.admin")) {
				@SuppressWarnings("deprecation")
				UUID offlinePlayerId = Bukkit.getOfflinePlayer(args[1]).getUniqueId();
				if (!IronicChest.plugin.chestTwo.containsKey(offlinePlayerId)) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', chestOwnerNotFound.replace("%p", args[1])));
					return true;
				}
				// The two tests are independent, and any first word other than chests or
				// clearchest passes the owner check but sends nothing.
				if (args[0].equalsIgnoreCase("chests")) {
					Inventory playerInventory = IronicChest.plugin.chestTwo.get(offlinePlayerId);
					player.openInventory(playerInventory);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', openedChestOf.replaceAll("%p", args[1])));
				}if (args[0].equalsIgnoreCase("clearchest")) {
					Inventory chest = Bukkit.createInventory(null, 54, ChatColor.GREEN + "Chest" + ChatColor.YELLOW + "TWO");
					IronicChest.plugin.chestTwo.put(offlinePlayerId, chest);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', clearedChestOf.replaceAll("%p", args[1])));
				}
			}else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("nopermission")));
			}
		}
		return true;
	}
	
}
