/*
 * Tracks each player's kill streak in memory, keyed by name, from death and quit events. A death
 * caused by a permitted player ends the victim's streak and adds one to the killer's total and
 * report counter. When the counter reaches Prize Streak, the total is broadcast or told to the
 * killer, with a sound. Main must set config before any death event arrives.
 */
package killstreaks.wayne;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class StreakListener implements Listener {
	private Main plugin;

	StreakListener(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Set by Main.initializeFields and read on every death, so changes to enabled, Announce or
	 * Prize Streak apply from the next kill.
	 */
	FileConfiguration config;
	/**
	 * kills holds each killer's kill count in the current streak. loopmap counts kills since the
	 * last report and is reset to 0 when it reaches Prize Streak.
	 */
	private Map<String, Integer> kills = new HashMap<String, Integer>();
	private Map<String, Integer> loopmap = new HashMap<String, Integer>();

	@EventHandler
	private void onDeath(PlayerDeathEvent event) {
		Player victim = event.getEntity();
		Player killer = victim.getKiller();
		// getKiller gives null when no player caused the death, and instanceof fails on null, so
		// such deaths are skipped.
		if (victim instanceof Player && killer instanceof Player
				&& config.getBoolean("enabled")) {
			// Without this permission the kill is ignored entirely, so the victim also keeps their
			// streak.
			if (killer.hasPermission(Permissions.USER)) {

				int streak = config.getInt("Prize Streak");
				if (streak <= 0) {
					return;
				}

				if (kills.containsKey(victim.getName())) {
					kills.remove(victim.getName());
					loopmap.remove(victim.getName());
					if (config.getBoolean("Announce")) {
						plugin.getServer().broadcastMessage(
								ChatColor.DARK_RED + killer.getName()
										+ ChatColor.RED + " ended "
										+ ChatColor.DARK_PURPLE
										+ victim.getName() + "'s "
										+ ChatColor.RED + "kill streak!");
					} else {
						killer.sendMessage(ChatColor.GREEN + "you"
								+ ChatColor.RED + " ended "
								+ ChatColor.DARK_PURPLE + victim.getName()
								+ "'s " + ChatColor.RED + "kill streak!");
					}
				}
				// A killer with no streak counts from 0, so the first kill is checked as every other.
				int total = kills.getOrDefault(killer.getName(), 0) + 1;
				int loop = loopmap.getOrDefault(killer.getName(), 0) + 1;
				kills.put(killer.getName(), total);
				loopmap.put(killer.getName(), loop);
				// With Prize Streak 3, kills one and two only count; the third reports 3 and
				// resets the counter, and the sixth reports 6. If the setting is lowered below the
				// counter, the next kill reports at once.
				if (loop >= streak) {
					loopmap.put(killer.getName(), 0);
					if (config.getBoolean("Announce")) {
						plugin.getServer().broadcastMessage(
								ChatColor.DARK_RED + killer.getName()
										+ ChatColor.RED + " is on a "
										+ ChatColor.DARK_RED + total
										+ ChatColor.RED + " kill streak!");
					} else {
						killer.sendMessage(ChatColor.GREEN + "you"
								+ ChatColor.RED + " are on a "
								+ ChatColor.DARK_RED + total
								+ ChatColor.RED + " kill streak!");
					}
					killer.playSound(killer.getLocation(), Sound.ANVIL_LAND,
							10, -5);
				}
			}
		}
	}

	@EventHandler
	private void onQuit(PlayerQuitEvent event) {
		final Player player = event.getPlayer();
		// Clearing both maps means a player who rejoins starts again from zero.
		if (kills.containsKey(player.getName())) {
			kills.remove(player.getName());
		}
		if (loopmap.containsKey(player.getName())) {
			loopmap.remove(player.getName());
		}
	}

}
