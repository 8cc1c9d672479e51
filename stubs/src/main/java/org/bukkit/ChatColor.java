// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Only eight of Bukkit's colours.
 */
public enum ChatColor {
	DARK_GREEN('2'), DARK_PURPLE('5'), GOLD('6'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }
}
