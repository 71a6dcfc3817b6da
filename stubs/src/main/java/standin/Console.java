// Stand-in for the game server's console: loads the plug-in jar named on the command line, enables
// it, runs the lines typed on standard input and disables it on "stop" or at end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Console {

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
		server.loadPlugin(new File(args[0]));
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				run(server, line.trim());
			} catch (RuntimeException e) {
				server.print("error: " + e);
			}
		}
		server.disable();
	}

	/**
	 * Runs one line: join, gamemode, "name: /command", a bare "/command" from the console, tab,
	 * put, kill or tick.
	 */
	private static void run(Server server, String line) {
		if (line.isEmpty())
			return;
		String[] words = line.split(" +");
		if (line.startsWith("/")) {
			server.dispatch(server.getConsoleSender(), line);
			return;
		}
		if (words[0].endsWith(":")) {
			server.dispatch(player(server, words[0].substring(0, words[0].length() - 1)), line.substring(line.indexOf(':') + 1));
			return;
		}
		switch (words[0]) {
		case "join":
			server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
			break;
		case "gamemode":
			player(server, words[2]).setGameMode(GameMode.valueOf(words[1].toUpperCase()));
			break;
		case "tab":
			server.print(String.valueOf(server.tabComplete(player(server, words[1]), line.substring(line.indexOf('/')))));
			break;
		case "put":
			player(server, words[1]).getOpenInventory().setItem(Integer.parseInt(words[2]),
					new ItemStack(Material.valueOf(words[3].toUpperCase()), Integer.parseInt(words[4])));
			break;
		case "kill":
			server.kill(player(server, words[1]));
			break;
		case "tick":
			server.tick(Long.parseLong(words[1]));
			break;
		default:
			server.print("Unknown line: " + line);
		}
	}

	private static Player player(Server server, String name) {
		Player player = server.getPlayerExact(name);
		if (player == null)
			throw new IllegalArgumentException(name + " has not joined");
		return player;
	}
}
