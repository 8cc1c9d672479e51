// Stand-in for the Bukkit API.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {
	private final String name;
	private final Map<OfflinePlayer, Score> scores = new HashMap<>();

	Objective(String name) { this.name = name; }

	public String getName() { return name; }

	/**
	 * Accepts null player; Bukkit throws instead.
	 */
	public Score getScore(OfflinePlayer player) { return scores.computeIfAbsent(player, p -> new Score()); }
}
