/*
 * Sets up config.yml with defaults, passes the loaded configuration to the streak listener, and
 * serves the /killstreak admin command, which prints, reloads and changes the Announce and Prize
 * Streak settings. onEnable registers the listener, sets configFile, adds defaults, creates the
 * file, saves, and then passes the config on. Each setting change is saved at once, and onDisable
 * saves again.
 */
package killstreaks.wayne;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	static final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Built during field initialisation, so the listener exists before onEnable registers it; its
	 * config stays unset until initializeFields runs.
	 */
	private StreakListener sl = new StreakListener(this);
	/**
	 * Assigned in onEnable before loadDefaults and createFiles, which both dereference it.
	 */
	File configFile;

	public void saveFiles() {
		saveConfig();
	}

	public void loadDefaults() {
		// Defaults are added only when no file exists yet, so an existing file keeps its own
		// values; copyDefaults makes the next saveConfig write the defaults out.
		if (!configFile.exists()) {
			getConfig().addDefault("enabled", true);
			getConfig().addDefault("Announce", true);
			getConfig().addDefault("Prize Streak", 5);
			getConfig().options().copyDefaults(true);
		}
	}

	public void createFiles() throws IOException {
		if (!getDataFolder().exists()) {
			getDataFolder().mkdir();
		}
		// The file starts empty; its contents come from the saveFiles call that onEnable makes
		// next.
		if (!configFile.exists()) {
			configFile.createNewFile();
			System.out.println("[" + getDescription().getName() + "]" + " creating config file");
		}
	}

	void initializeFields() {
		synchronized (sl) {
			// Must run again after reloadConfig, because Bukkit replaces the configuration object
			// on reload and the listener would otherwise keep reading the old one.
			sl.config = this.getConfig();
		}
	}

	public void onDisable() {
		saveFiles();
	}

	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(sl, this);
		this.configFile = new File(this.getDataFolder(), "config.yml");
		// Must precede createFiles: once the file exists, loadDefaults skips the defaults and the
		// new file would stay empty.
		loadDefaults();
		try {
			createFiles();
		} catch (IOException e) {
			e.printStackTrace();
		}
		saveFiles();
		initializeFields();
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// Every path ends in return true, so Bukkit never shows usage text, even for wrong
		// arguments.
		if (commandLabel.equalsIgnoreCase("killstreak")) {

			if (sender.hasPermission(Permissions.ADMIN)) {
				if (args.length == 0) {
					sender.sendMessage(ChatColor.RED
							+ "~~~~~~~~~~"
							+ ChatColor.DARK_RED
							+ " Kill Streaks "
							+ ChatColor.RED
							+ "~~~~~~~~~~");
					sender.sendMessage(ChatColor.DARK_PURPLE
							+ "/killstreak announce <" + ChatColor.LIGHT_PURPLE
							+ "true" + ChatColor.DARK_PURPLE + " / " + ChatColor.LIGHT_PURPLE
							+ "false" + ChatColor.DARK_PURPLE + ">");
					sender.sendMessage(ChatColor.DARK_PURPLE
							+ "/killstreak prize <" + ChatColor.LIGHT_PURPLE
							+ "Integer" + ChatColor.DARK_PURPLE + ">");
					sender.sendMessage(ChatColor.DARK_PURPLE
							+ "/killstreak reload");
					sender.sendMessage(ChatColor.DARK_PURPLE
							+ "/killstreak print");
					sender.sendMessage(ChatColor.DARK_GRAY + "Developed by: "
							+ ChatColor.GRAY + this.getDescription().getAuthors());
				} else if (args.length == 1) {
					if (args[0].equalsIgnoreCase("announce")
							|| args[0].equalsIgnoreCase("prize")) {
						sender.sendMessage(ChatColor.RED
								+ "please specify more arguments");
					} else if (args[0].equalsIgnoreCase("reload")) {
						reloadConfig();
						initializeFields();
						sender.sendMessage(ChatColor.LIGHT_PURPLE
								+ "configuration reloaded");
					} else if (args[0].equalsIgnoreCase("print")) {
						sender.sendMessage(ChatColor.DARK_PURPLE + "Announce: "
								+ ChatColor.LIGHT_PURPLE
								+ this.getConfig().getBoolean("Announce"));
						sender.sendMessage(ChatColor.DARK_PURPLE
								+ "Prize Streak: " + ChatColor.LIGHT_PURPLE
								+ this.getConfig().getInt("Prize Streak"));
					} else {
						sender.sendMessage(ChatColor.RED
								+ "Unknown KillStreak command");
					}
				} else if (args.length == 2) {

					if (args[0].equalsIgnoreCase("announce")) {
						// A second word other than true or false matches neither branch, so
						// nothing is set, sent or saved.
						if (args[1].equalsIgnoreCase("true")) {
							this.getConfig().set("Announce", true);
							sender.sendMessage(ChatColor.LIGHT_PURPLE
									+ "announce set to true");
							saveFiles();
						}
						if (args[1].equalsIgnoreCase("false")) {
							this.getConfig().set("Announce", false);
							sender.sendMessage(ChatColor.LIGHT_PURPLE
									+ "announce set to false");
							saveFiles();
						}
					} else if (args[0].equalsIgnoreCase("prize")) {
						// Zero or negative values are stored and make StreakListener ignore kills.
						Integer amount;
						try {
							// "7" stores 7; "abc", or a number outside int range such as
							// "3000000000", throws and ends here with an error message.
							amount = Integer.parseInt(args[1]);
						} catch (NumberFormatException e) {
							sender.sendMessage(ChatColor.RED + "prize must be an Integer");
							return true;
						}
						this.getConfig().set("Prize Streak", amount);
						sender.sendMessage(ChatColor.LIGHT_PURPLE
								+ "prize set to " + amount + " kills");
						saveFiles();
					} else {
						sender.sendMessage(ChatColor.RED
								+ "Unknown KillStreak command");
					}
				} else {
					sender.sendMessage(ChatColor.RED + "Too many arguments");
				}
			} else {
				sender.sendMessage(ChatColor.DARK_RED
						+ "You don't have permission to do this");
			}
		}
		return true;
	}

}
