/*
 * Handles the ironicchest command for players. With no arguments it opens the sender's own 54-slot
 * chest from the shared chestOne map, creating it on first use. One argument selects clear, help,
 * info, reload or savechest. Two arguments let holders of ironicchest.admin open or clear another
 * player's existing chest, looked up by name. All state is reached through the plugin's static
 * reference, so the executor must be built after that reference and lang.yml are set.
 */
package zendaza.world.commands;

import static zendaza.world.IronicChest.plugin;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class IronicChestOne implements CommandExecutor {

    // IronicChestOne constructor.
    public IronicChestOne(HashMap<UUID, Inventory> chestOne) {
        // onEnable passes plugin.chestOne itself, so this assignment keeps the same map object.
        plugin.chestOne = chestOne;
    }

    /*
     * language settings.
     */
    String
            chestOwnerNotFound = plugin.getlangConfig().getString("chestownernotfoundone"),
            openedChestOf = plugin.getlangConfig().getString("openedchestofone"),
            clearedChestOf = plugin.getlangConfig().getString("clearedchestofone"),
            saveChest = plugin.getlangConfig().getString("savechest"),
            saveChestLog = plugin.getlangConfig().getString("savechestlog");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Player check.
        if (!(sender instanceof Player)) {
            // The check comes before any argument is read, so console senders are refused even for
            // help and info.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getlangConfig().getString("playercheck")));
            return true;
        }
        Player player = (Player) sender;

        // Arguments length check.
        if (args.length > 2) {
            // More than two arguments only shows the usage message.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getlangConfig().getString("chestcommandusage")));
            return true;
        }

        /*
         * Opening the player's IronicChest.
         */
        if (args.length == 0) {

            // Creative mode check.
            if (player.getGameMode().equals(GameMode.CREATIVE)
                    && !player.hasPermission("ironicchest.chest.creativemode")) {
                // The creative-mode block applies only to opening one's own chest; clear and the
                // admin forms do not check it.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getlangConfig().getString("creativemode")));
                return true;
            }

            // Permission check.
            if (sender.hasPermission("ironicchest.chest")) {

                // Adding a new IronicChest to the hashmap.
                if (!plugin.chestOne.containsKey(player.getUniqueId())) {
                    // The first open creates an empty chest and stores it in the map, so the next
                    // save writes it to chestone.yml.
                    Inventory chest = Bukkit.createInventory(null, 54, "§aChest§eONE");
                    plugin.chestOne.put(player.getUniqueId(), chest);
                }

                // Player opening IronicChest.
                Inventory playerInventoryOne = plugin.chestOne.get(player.getUniqueId());
                player.openInventory(playerInventoryOne);
                return true;

            } else {

                // Player-Permission Fail.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getlangConfig().getString("nopermission")));
                return true;

            }
        }

        /*
         * IronicChest command Arguments.
         */
        if (args.length == 1) {

            /*
             * Clearing a players IronicChest.
             */
            if (args[0].equalsIgnoreCase("clear")) {

                if (sender.hasPermission("ironicchest.chest")) {
                    Inventory chest = Bukkit.createInventory(null, 54, "§aChest§eONE");
                    // A new empty inventory replaces the stored one. The file changes only at the
                    // next save.
                    plugin.chestOne.put(player.getUniqueId(), chest);
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getlangConfig().getString("clearedchest")));

                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getlangConfig().getString("nopermission")));
                }

                return true;
            }

            /*
             * Help Command.
             */
            if (args[0].equalsIgnoreCase("help")) {
                sender.sendMessage(ChatColor.GREEN + "-- IronicChest Commands  --");

                // Walks the commands declared in the plugin description: those with no permission
                // are always listed, the others only when the sender holds their permission.
                for (String commandName : plugin.getDescription().getCommands().keySet()) {
                    String perm = plugin.getCommand(commandName).getPermission();

                    if (perm == null) {
                        String commandDescription = plugin.getCommand(commandName).getDescription();
                        List<String> commandAliases = plugin.getCommand(commandName).getAliases();

                        sender.sendMessage(
                                ChatColor.AQUA + commandName + ChatColor.GRAY + " - " + commandDescription);
                        if (!commandAliases.isEmpty()) {
                            // Aliases are sent as the list's string form, for example [ic, chest].
                            sender.sendMessage(String.valueOf(commandAliases));
                        }

                    } else if (sender.hasPermission(perm)) {
                        String commandDescription = plugin.getCommand(commandName).getDescription();
                        List<String> commandAliases = plugin.getCommand(commandName).getAliases();

                        sender.sendMessage(
                                ChatColor.AQUA + commandName + ChatColor.GRAY + " - " + commandDescription);
                        if (!commandAliases.isEmpty()) {
                            sender.sendMessage(String.valueOf(commandAliases));
                        }
                    }
                }

                return true;
            }

            /*
             * Info Command.
             */
            if (args[0].equalsIgnoreCase("info")) {
                sender.sendMessage(ChatColor.BLUE + "-----------------------------------------------------");
                sender.sendMessage(ChatColor.GOLD + "Developed by: " + ChatColor.GRAY
                        + plugin.getDescription().getAuthors());
                sender.sendMessage(ChatColor.GOLD + "Version: " + ChatColor.GRAY + plugin.getDescription().getVersion());
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getlangConfig().getString("helpcommand")));
                return true;
            }

            /*
             * Reloading the configs.
             */
            if (args[0].equalsIgnoreCase("reload")) {
                if (!sender.hasPermission("ironicchest.reload")) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getlangConfig().getString("nopermission")));
                    return true;
                }

                // Reloading the config.
                plugin.reloadConfig();
                // Reloads config.yml and lang.yml only. The chest files are not reread, and this
                // executor's message fields keep the text read when it was built.
                plugin.reloadlangConfig();

                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getlangConfig().getString("reloadmessage")));
                return true;
            }

            /*
             * Saving Ironic Chests.
             */
            if (args[0].equalsIgnoreCase("savechest")) {
                if (sender.hasPermission("ironicchest.save")) {
                    plugin.saveChestOne();
                    plugin.saveChestTwo();

                    // Only the two per-player maps are saved here; the community chest is written
                    // by autosave and on shutdown.
                    int savedChests = plugin.chestOne.size() + plugin.chestTwo.size();

                    // With zero chests or silentAutosave true, both messages are skipped, though
                    // the save has already run.
                    if (savedChests > 0 && !plugin.getConfig().getBoolean("silentAutosave")) {
                        Bukkit.getLogger().info(saveChestLog.replaceAll("%p", player.getName()).replaceAll("%c", String.valueOf(savedChests)));

                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', saveChest.replaceAll("%c", String.valueOf(savedChests))));
                    }

                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getlangConfig().getString("nopermission")));
                }
                return true;
            } else {
                // Any other single argument ends here with the usage message.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getlangConfig().getString("chestcommandusage")));
                return true;
            }
        }

        if (args.length == 2) {

            if (!sender.hasPermission("ironicchest.admin")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getlangConfig().getString("nopermission")));
                return true;
            }

            // Resolves the name to a UUID. A name that has never stored a chest leads to the
            // not-found message below.
            UUID offlinePlayerId = Bukkit.getOfflinePlayer(args[1]).getUniqueId();

            // Both admin subcommands need an existing chest, so clearchest never creates one for
            // an unknown player.
            if (!plugin.chestOne.containsKey(offlinePlayerId)) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', chestOwnerNotFound.replace("%p", args[1])));
                return true;
            }

            /*
             * Opening as an Admin a players IronicChest.
             */
            if (args[0].equalsIgnoreCase("chests")) {
                // Opens the stored object itself, so the admin's edits change the owner's chest
                // directly.
                Inventory playerInventory = plugin.chestOne.get(offlinePlayerId);
                player.openInventory(playerInventory);

                // Messages the user can edit via the config.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', openedChestOf.replaceAll("%p", args[1])));
            }

            /*
             * Clearing as an Admin a players IronicChest.
             */
            if (args[0].equalsIgnoreCase("clearchest")) {
                Inventory chest = Bukkit.createInventory(null, 54, "§aChest§eONE");
                plugin.chestOne.put(offlinePlayerId, chest);

                // Messages the user can edit via the config.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', clearedChestOf.replaceAll("%p", args[1])));
            }
        }
        // A two-argument form with any other first word falls through to here without sending a
        // message.
        return true;
    }
}
