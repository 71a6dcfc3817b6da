/*
 * Offers first-argument completions for the personal chest command: help and info for everyone,
 * and the other subcommands only when the sender holds their permission.
 */
package zendaza.world.tabcomplete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class IronicChestOneTab implements TabCompleter {

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
        	List<String> commandNames =  new ArrayList<String>(Arrays.asList("help", "info"));   	
			if (sender.hasPermission("ironicchest.chest")) {
				commandNames.add("clear");
			}
			if (sender.hasPermission("ironicchest.reload")) {
				commandNames.add("reload");
			}
			if (sender.hasPermission("ironicchest.save")) {
				commandNames.add("savechest");
			}
			if (sender.hasPermission("ironicchest.admin")) {
				commandNames.add("chests");
				commandNames.add("clearchest");
			}
			List<String> completions = new ArrayList<String>();
	        if (args[0] != "") {
		        // Keeps the options that start with the typed text, ignoring case, so "cl" yields
		        // clear and clearchest for an admin.
		        StringUtil.copyPartialMatches(args[0], commandNames, completions);       
	        }else {
				completions = commandNames;				
			}
	        Collections.sort(completions);
			return completions;			
        }
        // For any other argument position, null lets Bukkit fall back to its default completions.
        return null;
	}

}
