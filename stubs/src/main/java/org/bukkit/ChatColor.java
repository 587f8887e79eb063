// Stand-in for Bukkit's ChatColor: the section sign and a colour code.
package org.bukkit;

public enum ChatColor {
	RED('c'), DARK_RED('4'), DARK_PURPLE('5'), LIGHT_PURPLE('d'), DARK_GRAY('8'), GRAY('7'), GREEN('a');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00A7" + code;
	}
}
