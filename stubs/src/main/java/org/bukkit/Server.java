// Stand-in for the host server: loads the plugin, runs console lines, fires events.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final JavaPlugin plugin;
	private final Player console = new Player("CONSOLE", null) {
		public boolean hasPermission(String node) {
			return true;
		}
	};

	public Server(File pluginsFolder) throws ReflectiveOperationException {
		pluginsFolder.mkdirs();
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Prints instead of messaging each player and returns nothing, whereas Bukkit's
	 * broadcastMessage returns how many players received it.
	 */
	public void broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
	}

	// Runs one console line; false once it was stop.
	public boolean run(String line) {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "":
			break;
		case "stop":
			plugin.onDisable();
			return false;
		case "join":
			players.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length)));
			break;
		case "kill":
			Player victim = players.get(words[2]);
			victim.setKiller(players.get(words[1]));
			pluginManager.callEvent(new PlayerDeathEvent(victim));
			break;
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(players.remove(words[1])));
			break;
		default:
			int at = words[0].startsWith("/") ? 0 : 1;
			command(at == 0 ? console : players.get(words[0]), words[at].substring(1).toLowerCase(),
					Arrays.copyOfRange(words, at + 1, words.length));
		}
		return true;
	}

	private void command(CommandSender sender, String label, String[] args) {
		// Only names listed under commands in plugin.yml match here, without Bukkit's aliases.
		if (!plugin.getDescription().getCommands().containsKey(label)) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			// The result is ignored here, whereas Bukkit sends the command's usage text when
			// onCommand returns false.
			plugin.onCommand(sender, new Command(), label, args);
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				if (!server.run(line)) {
					return;
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.run("stop");
	}
}
