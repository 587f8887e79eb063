// Stand-in for Bukkit's Player: its name, permission nodes and killer; what it is sent is printed.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Collection<String> nodes;
	private Player killer;

	public Player(String name, Collection<String> nodes) {
		this.name = name;
		this.nodes = nodes;
	}

	public String getName() {
		return name;
	}

	/**
	 * Only nodes given at join count, whereas Bukkit also applies permission defaults such as
	 * those for ops.
	 */
	public boolean hasPermission(String node) {
		return nodes.contains(node);
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	public Location getLocation() {
		return new Location();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[sound to " + name + "] " + sound);
	}
}
