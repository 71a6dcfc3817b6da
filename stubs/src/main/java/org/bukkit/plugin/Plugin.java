// Stand-in for the game server's plug-in API: a loaded plug-in, as events and tasks name their owner.
package org.bukkit.plugin;

/**
 * Declares none of Bukkit's Plugin methods.
 */
public interface Plugin {
}
