// Stand-in for the game server's plug-in API: a place in a world; the plug-in only passes null.
package org.bukkit;

public class Location {
}
