/*
 * Loads three kinds of stored chest at startup, keeps them in memory while the server runs, and
 * writes them back to YAML files on autosave and on shutdown. onEnable sets the static plugin
 * reference first and creates every config before the load methods run, because those methods read
 * the config fields through that reference. The community chest is one shared 54-slot inventory
 * stored by slot number. The per-player chests live in two UUID-keyed maps shared with the command
 * executors, stored as numbered Inventory-N sections plus a count key. Save methods copy memory
 * into the same FileConfiguration objects the loaders read from.
 */
package zendaza.world;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import zendaza.world.commands.IronicChestOne;
import zendaza.world.commands.IronicChestTwo;
import zendaza.world.commands.IronicCommunityChest;
import zendaza.world.commands.IronicWorkbench;
import zendaza.world.listener.PlayerDeath;
import zendaza.world.tabcomplete.IronicChestOneTab;
import zendaza.world.tabcomplete.IronicChestTwoTab;
import zendaza.world.tabcomplete.IronicCommunityChestTab;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

public final class IronicChest extends JavaPlugin {

    /**
     * Set at the start of onEnable; the static load methods and the command classes reach all
     * plugin state through it, so they cannot be used before enable.
     */
    public static IronicChest plugin;

    /**
     * Built when the class loads: 54 slots, which is six rows of nine. It is static, so every
     * player sees and edits the same object, and it is passed as is to its command executor.
     */
    public static Inventory communityChest = Bukkit.createInventory(null, 54, "§aCommunity§eCHEST");

    // Hashmap used for finding a players specific inventory.
    public HashMap<UUID, Inventory> chestOne = new HashMap<>();
    /**
     * Handed to the IronicChestTwo executor in onEnable, filled by loadChestTwo and by commands,
     * and written out in full by saveChestTwo.
     */
    public HashMap<UUID, Inventory> chestTwo = new HashMap<>();

    private File langConfigFile;
    // chests src folder paths.
    private File chestConfigFile,
            chestOneConfigFile,
            chestTwoConfigFile;

    private FileConfiguration langConfig;
    private FileConfiguration chestConfig,
            chestOneConfig,
            chestTwoConfig;

    @Override
    public void onEnable() {
        // Must come first, since the create and load steps below read plugin state through this
        // static field.
        plugin = this;

        // Generating the default config.
        this.saveDefaultConfig();

        // Creating the rest of the configs.
        this.createLangConfig();
        // The chest configs are created before the load calls further down, because those calls
        // read chestConfig, chestOneConfig and chestTwoConfig, which are null until this runs.
        this.createChestConfig();
        this.createchestOneConfig();
        this.createchestTwoConfig();

        // Registering the commands.
        this.getCommand("ironicchest").setExecutor(new IronicChestOne(chestOne));
        this.getCommand("ironicchest").setTabCompleter(new IronicChestOneTab());

        this.getCommand("ironicchesttwo").setExecutor(new IronicChestTwo(chestTwo));
        this.getCommand("ironicchesttwo").setTabCompleter(new IronicChestTwoTab());

        this.getCommand("ironicworkbench").setExecutor(new IronicWorkbench());

        // The executor receives the static inventory, so the command and saveCommunityChest work
        // on one object.
        this.getCommand("ironiccommunitychest").setExecutor(new IronicCommunityChest(communityChest));
        this.getCommand("ironiccommunitychest").setTabCompleter(new IronicCommunityChestTab());

        // Registering listeners.
        this.getServer().getPluginManager().registerEvents(new PlayerDeath(), this);

        // Loading Ironic chests.
        loadCommunityChest();
        // Fills the maps already handed to the executors, so chests opened by commands are the
        // loaded ones.
        loadChestOne();
        loadChestTwo();

        // Converts minutes to server ticks: 20 ticks per second times 60 gives 1200. For example,
        // autosave 5 gives 6000, so the first run and each repeat come 6000 ticks apart. With 0 or
        // less, no task is scheduled.
        int autosaveInterval = this.getConfig().getInt("autosave") * 1200;
        if (autosaveInterval > 0)
            this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

                @Override
                public void run() {
                    plugin.saveChestOne();
                    plugin.saveChestTwo();
                    plugin.saveCommunityChest();

                    // Counts only the per-player chests in both maps; the community chest is saved
                    // but not counted.
                    int savedChests = chestOne.size() + chestTwo.size();

                    if (!getConfig().getBoolean("silentAutosave")) {
                        // %c has no regex metacharacters, so replaceAll acts as a plain replace
                        // here.
                        getLogger().info(plugin.getlangConfig().getString("savechestlog").replaceAll("%c", String.valueOf(savedChests)));
                    }
                }
            }, autosaveInterval, autosaveInterval);
    }

    // Setting up configs.

    // Setting up lang.yml config.
    public FileConfiguration getlangConfig() {
        return langConfig;
    }

    public void reloadlangConfig() {
        // Replaces the object that getlangConfig returns; message strings that IronicChestOne
        // copied when it was built keep their old text.
        langConfig = YamlConfiguration.loadConfiguration(langConfigFile);
    }

    private void createLangConfig() {
        if (!this.getDataFolder().exists())
            this.getDataFolder().mkdir();

        langConfigFile = new File(this.getDataFolder(), "lang.yml");
        if (!langConfigFile.exists()) {
            langConfigFile.getParentFile().mkdirs();
            // The bundled lang.yml is copied only when no file exists, so edits made to it are
            // kept.
            saveResource("lang.yml", false);
        }

        langConfig = new YamlConfiguration();
        try {
            langConfig.load(langConfigFile);

        } catch (IOException | InvalidConfigurationException e) {
            // On failure langConfig stays the empty YamlConfiguration created above.
            e.printStackTrace();
        }
    }

    // Setting up communitychest.yml config for chest members.
    public FileConfiguration getChestConfig() {
        return chestConfig;
    }

    public void reloadchestConfig() {
        chestConfig = YamlConfiguration.loadConfiguration(chestConfigFile);
    }

    private void createChestConfig() {
        if (!this.getDataFolder().exists())
            this.getDataFolder().mkdir();

        // A path relative to the data folder; mkdirs below creates the chests subfolder before the
        // bundled copy is written into it.
        chestConfigFile = new File(this.getDataFolder(), "chests/communitychest.yml");
        if (!chestConfigFile.exists()) {
            chestConfigFile.getParentFile().mkdirs();
            saveResource("chests/communitychest.yml", false);
        }

        chestConfig = new YamlConfiguration();
        try {
            chestConfig.load(chestConfigFile);

        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
            // Moved aside, so that the next save cannot write over the stored chests.
            chestConfigFile.renameTo(new File(chestConfigFile.getPath() + ".broken"));
        }
    }

    // Setting up chestone.yml config for chest members.
    public FileConfiguration getchestOneConfig() {
        return chestOneConfig;
    }

    public void reloadchestOneConfig() {
        chestOneConfig = YamlConfiguration.loadConfiguration(chestOneConfigFile);
    }

    private void createchestOneConfig() {
        if (!this.getDataFolder().exists())
            this.getDataFolder().mkdir();

        chestOneConfigFile = new File(this.getDataFolder(), "chests/chestone.yml");
        if (!chestOneConfigFile.exists()) {
            chestOneConfigFile.getParentFile().mkdirs();
            saveResource("chests/chestone.yml", false);
        }

        chestOneConfig = new YamlConfiguration();
        try {
            chestOneConfig.load(chestOneConfigFile);

        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
            // Moved aside, so that the next save cannot write over the stored chests.
            chestOneConfigFile.renameTo(new File(chestOneConfigFile.getPath() + ".broken"));
        }
    }

    // Setting up chesttwo.yml config for chest members.
    public FileConfiguration getchestTwoConfig() {
        return chestTwoConfig;
    }

    public void reloadchestTwoConfig() {
        chestTwoConfig = YamlConfiguration.loadConfiguration(chestTwoConfigFile);
    }

    private void createchestTwoConfig() {
        if (!this.getDataFolder().exists())
            this.getDataFolder().mkdir();

        chestTwoConfigFile = new File(this.getDataFolder(), "chests/chesttwo.yml");
        if (!chestTwoConfigFile.exists()) {
            chestTwoConfigFile.getParentFile().mkdirs();
            saveResource("chests/chesttwo.yml", false);
        }

        chestTwoConfig = new YamlConfiguration();
        try {
            chestTwoConfig.load(chestTwoConfigFile);

        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
            // Moved aside, so that the next save cannot write over the stored chests.
            chestTwoConfigFile.renameTo(new File(chestTwoConfigFile.getPath() + ".broken"));
        }
    }

    // Loading data from communitychest.yml into java.
    public static void loadCommunityChest() {
        for (int i = 0; i < communityChest.getSize(); i++) {
            // isSet skips slots with no stored entry, which leaves them empty in the inventory.
            if (plugin.chestConfig.isSet("communitychest." + i)) {
                communityChest.setItem(i, plugin.chestConfig.getItemStack("communitychest." + i));
                // Writes the loaded item back under the same key in the config it came from.
                plugin.getChestConfig().set("communitychest." + i, communityChest.getItem(i));
            }
        }
    }

    // Loading data from chestone.yml into java.
    public static void loadChestOne() {
        // count holds the highest saved index, not the number of chests. It is absent when no
        // chest has been saved, and then the loop is skipped.
        Integer chestOneCount = (Integer) plugin.chestOneConfig.get("count");
        if (chestOneCount != null) {

            // The bound is inclusive: count 2 reads sections Inventory-0, Inventory-1 and
            // Inventory-2.
            for (int i = 0; i <= chestOneCount; i++) {
                // A section without a UUID string gives null here, and fromString then throws,
                // which ends the load.
                UUID uuid = UUID.fromString(plugin.chestOneConfig.getString("Inventory-" + i + ".UUID"));
                Inventory inventoryOne = Bukkit.createInventory(null, 54, "§aChest§eONE");

                // Slots 0 to 53 inclusive match the 54-slot inventory; a missing slot key returns
                // null and leaves the slot empty.
                for (int j = 0; j <= 53; j++) {
                    inventoryOne.setItem(j, plugin.chestOneConfig.getItemStack("Inventory-" + i + "." + j));
                }
                plugin.chestOne.put(uuid, inventoryOne);
            }
        }
    }

    // Loading data from chesttwo.yml into java.
    public static void loadChestTwo() {
        Integer chestTwoCount = (Integer) plugin.chestTwoConfig.get("count");
        if (chestTwoCount != null) {
            for (int i = 0; i <= chestTwoCount; i++) {
                UUID uuid = UUID.fromString(plugin.chestTwoConfig.getString("Inventory-" + i + ".UUID"));
                Inventory inventoryTwo = Bukkit.createInventory(null, 54, "§aChest§eTWO");
                for (int j = 0; j <= 53; j++) {
                    inventoryTwo.setItem(j, plugin.chestTwoConfig.getItemStack("Inventory-" + i + "." + j));
                }
                plugin.chestTwo.put(uuid, inventoryTwo);
            }
        }
    }

    @Override
    public void onDisable() {
        // All three stores are written on shutdown, so changes made since the last autosave are
        // kept.
        saveCommunityChest();
        saveChestOne();
        saveChestTwo();
    }

    // Saving data from java to chestone.yml config.
    public void saveChestOne() {
        // When the file exists, it is overwritten with the bundled copy first. The in-memory
        // config still holds every key set before, and the save below rewrites the whole file from
        // it.
        if (chestOneConfigFile.exists()) {
            chestOneConfigFile.getParentFile().mkdirs();
            saveResource("chests/chestone.yml", true);
        }

        AtomicInteger nextIndex = new AtomicInteger();
        // The index follows HashMap iteration order, so a player's section number can change
        // between saves. The UUID stored inside each section keeps the link to its owner.
        // AtomicInteger serves as a mutable counter the lambda may change.
        chestOne.keySet().forEach(uuid -> {
            int index = nextIndex.getAndIncrement();
            Inventory tempInventory = chestOne.get(uuid);
            for (int j = 0; j < tempInventory.getSize(); j++) {
                // Reset on every pass, so count ends as the last index. Three chests leave count
                // 2, which loadChestOne reads as 0 to 2 inclusive.
                getchestOneConfig().set("count", index);
                getchestOneConfig().set("Inventory-" + index + ".UUID", uuid.toString());
                getchestOneConfig().set("Inventory-" + index + "." + j, tempInventory.getItem(j));
            }

            try {
                // The file is written once per chest inside the loop; with an empty map, no write
                // follows the copy above.
                getchestOneConfig().save(chestOneConfigFile);

            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    // Saving data from java to chesttwo.yml config.
    public void saveChestTwo() {
        // Same sequence as saveChestOne, applied to the second map and chesttwo.yml.
        if (chestTwoConfigFile.exists()) {
            chestTwoConfigFile.getParentFile().mkdirs();
            saveResource("chests/chesttwo.yml", true);
        }

        AtomicInteger nextIndex = new AtomicInteger();
        chestTwo.keySet().forEach(uuid -> {
            int index = nextIndex.getAndIncrement();
            Inventory tempInventory = chestTwo.get(uuid);
            for (int j = 0; j < tempInventory.getSize(); j++) {
                getchestTwoConfig().set("count", index);
                getchestTwoConfig().set("Inventory-" + index + ".UUID", uuid.toString());
                getchestTwoConfig().set("Inventory-" + index + "." + j, tempInventory.getItem(j));
            }

            try {
                getchestTwoConfig().save(chestTwoConfigFile);

            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    // Saving data from java to communitychest.yml config.
    public void saveCommunityChest() {
        // Empty slots are set to null, which removes their key, so loadCommunityChest skips them
        // with isSet.
        for (int i = 0; i < communityChest.getSize(); i++)
            plugin.getChestConfig().set("communitychest." + i, communityChest.getItem(i));
        try {
            getChestConfig().save(chestConfigFile);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
