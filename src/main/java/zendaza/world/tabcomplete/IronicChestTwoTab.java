/*
 * Offers first-argument completions for the second chest command, listing clear, the admin chests
 * and clearchest, and savechest only under the same permissions that IronicChestTwo checks.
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

public class IronicChestTwoTab implements TabCompleter {

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
        	// The list starts empty, so a sender with none of these permissions gets no
        	// suggestions.
        	List<String> commandNames =  new ArrayList<String>(Arrays.asList());
			if (sender.hasPermission("ironicchest.chesttwo")) {
				commandNames.add("clear");
			}
			if (sender.hasPermission("ironicchest.admin")) {
				commandNames.add("chests");
				commandNames.add("clearchest");
			}
			if (sender.hasPermission("ironicchest.save")) {
				commandNames.add("savechest");
			}
			List<String> completions = new ArrayList<String>();
	        if (args[0] != "") {
		        StringUtil.copyPartialMatches(args[0], commandNames, completions);       
	        }else {
				completions = commandNames;				
			}
	        // Sorted so the options appear alphabetically, whatever order the permission checks
	        // added them in.
	        Collections.sort(completions);
			return completions;			
        }
        return null;

	}
}
