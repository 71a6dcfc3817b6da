/*
 * Opens a crafting table view for a player who holds ironicchest.workbench, with no real block
 * needed.
 */
package zendaza.world.commands;

import zendaza.world.IronicChest;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class IronicWorkbench implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("playercheck")));
			return true;
		}
		if (!sender.hasPermission("ironicchest.workbench")) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', IronicChest.plugin.getlangConfig().getString("nopermission")));
			return true;
		}
		((Player) sender).openWorkbench(null, true);
		return true;
	}

}
