/*
 * Serves one shared community Inventory, handed in through the constructor, to players. With no
 * argument it opens for the sender; reset wipes the stored communitychest section and then the
 * live contents; and other with a name opens it for that online player. Each form has its own
 * permission, and wrong argument counts or words get a usage message.
 */
package zendaza.world.commands;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import zendaza.world.IronicChest;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class IronicCommunityChest implements CommandExecutor {
	/**
	 * Every player is shown this same object, so items one player moves appear for everyone
	 * viewing it.
	 */
	public IronicCommunityChest(Inventory communityChest) {
		this.communityChest = communityChest;
	}
	public Inventory communityChest;

	String communityChestOpened = IronicChest.plugin.getlangConfig().getString("communitychestopened");
    
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("playercheck")));
			return true;

		}
		// More than two arguments get the chest usage text, while unknown one- or two-argument
		// forms below get the general commandusage text.
		if (args.length > 2) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("chestcommandusage")));
			return true;
		}
		if (args.length == 0) {
			if (!sender.hasPermission("ironicchest.community.open")) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("nopermission")));
				return true;
			}
			((Player) sender).openInventory(communityChest);
			return true;
		}
		if (args.length == 1) {		
			
			if (args[0].equalsIgnoreCase("reset")) {

				if (!sender.hasPermission("ironicchest.community.reset")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("nopermission")));
					return true;
				}else {
					try {
						// The stored communitychest section is removed and chests/communitychest.yml
						// written before the live inventory is cleared, so a failed write leaves the
						// live contents in place.
						IronicChest.plugin.getChestConfig().set("communitychest", null);
						IronicChest.plugin.getChestConfig().save(new File(IronicChest.plugin.getDataFolder(), "chests/communitychest.yml"));
						// clear() empties the shared object in place, so open views and later
						// opens all see the empty chest.
						communityChest.clear();
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("chestreset")));								
					} catch (IOException e) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("nochestreset")));		
					}
					return true;
				}
			}
			// Any single argument other than reset ends here.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("commandusage")));	
			return true;
		}
		if (args.length == 2) {	
			if (args[0].equalsIgnoreCase("other")) {
				if (!sender.hasPermission("ironicchest.community.others")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("nopermission")));
					return true;
				}
				
				@SuppressWarnings("deprecation")
				UUID uuid =  Bukkit.getOfflinePlayer(args[1]).getUniqueId();
				
				// null when the player is not online
		    	Player player = Bukkit.getPlayer(uuid);
		    	
		    	// The chest opens for the named player, not the sender, and the sender is told
		    	// whose screen it opened on.
		    	if (player != null && player.isOnline()) {
					player.openInventory(communityChest);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', communityChestOpened.replaceAll("%p", player.getName())));
					return true;
		    	}else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("playernotonline")));
					return true;
		    	}
			}else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("commandusage")));	
				return true;
			}
		}
		
		return true;
	}


}
