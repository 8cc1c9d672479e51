// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
	final Map<String, Player> online = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();

	/**
	 * Holder ignored, size unchecked; Bukkit keeps the holder and needs multiples of 9.
	 */
	public Inventory createInventory(Object holder, int size, String title) { return new Inventory(size, title); }

	public PluginManager getPluginManager() { return pluginManager; }

	public ScoreboardManager getScoreboardManager() { return scoreboardManager; }

	public Collection<Player> getOnlinePlayers() { return new ArrayList<>(online.values()); }

	public Player getPlayer(String name) { return online.get(name); }
}
