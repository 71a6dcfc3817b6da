/*
 * Offers other and reset as first-argument completions for the community chest command, each only
 * when the sender holds the permission IronicCommunityChest checks for it.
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

public class IronicCommunityChestTab implements TabCompleter {

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
        	List<String> commandNames =  new ArrayList<String>(Arrays.asList());          
        	if (sender.hasPermission("ironicchest.community.others")) {
        		commandNames.add("other");
			}
			if (sender.hasPermission("ironicchest.community.reset")) {
				commandNames.add("reset");
			}
			List<String> completions = new ArrayList<String>();
	        if (args[0] != "") {
		        // Matching ignores case, so "R" completes to reset for a sender allowed to reset.
		        StringUtil.copyPartialMatches(args[0], commandNames, completions);       
	        }else {
				completions = commandNames;				
			}
	        Collections.sort(completions);
			return completions;	
        }	

		// Null for later positions, such as the player name after other, leaves completion to
		// Bukkit's default.
		return null;
	}

}
