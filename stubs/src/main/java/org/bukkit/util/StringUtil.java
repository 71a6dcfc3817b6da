// Stand-in for the game server's plug-in API: string helpers for tab completion.
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Adds to collection each of originals that starts with token, ignoring case.
	 */
	public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
		// Null arguments fail with NullPointerException; Bukkit throws IllegalArgumentException.
		for (String original : originals)
			if (original.regionMatches(true, 0, token, 0, token.length()))
				collection.add(original);
		return collection;
	}
}
