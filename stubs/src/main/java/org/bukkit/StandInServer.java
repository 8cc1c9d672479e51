// Stand-in for a Minecraft server: loads plug-in jars by their plugin.yml and takes players' actions as console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Objective;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer extends Server {
	private final File pluginsFolder;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, SimpleEntry<JavaPlugin, Command>> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = new CommandSender("CONSOLE", true);

	public StandInServer(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) root.removeHandler(handler);
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLoggerName() + "] " + record.getMessage().replaceAll("\u00a7.", ""));
				if (record.getThrown() != null) record.getThrown().printStackTrace(System.out);
			}

			@Override
			public void flush() {}

			@Override
			public void close() {}
		});
		StandInServer server = new StandInServer(new File("plugins"));
		for (String jar : args) server.load(new File(jar));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.run(line);
			} catch (RuntimeException e) {
				System.out.println("Cannot run '" + line + "': " + e);
			}
		}
		server.stop();
	}

	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(name, new File(pluginsFolder, name));
		((Map<String, Map<String, String>>) description.getOrDefault("commands", Collections.emptyMap())).forEach((label, command) ->
				commands.putIfAbsent(label.toLowerCase(), new SimpleEntry<>(plugin, new Command(label, command.get("usage")))));
		plugins.add(plugin);
		plugin.getLogger().info("Enabling " + name + " v" + description.get("version"));
		plugin.onEnable();
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) plugin.onDisable();
	}

	public void run(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].isEmpty()) return;
		if (words[0].startsWith("/")) {
			command(console, words);
			return;
		}
		if (words[0].equals("join")) {
			// Rejoining reuses the same Player with its inventory and effects, whereas a server
			// builds a new player object at each login.
			Player player = players.computeIfAbsent(words[1], Player::new);
			List<String> permissions = Arrays.asList(words).subList(2, words.length);
			player.setOp(permissions.contains("op"));
			player.setPermissions(permissions);
			online.put(words[1], player);
			getPluginManager().callEvent(new PlayerJoinEvent(player));
			return;
		}
		if (words[0].equals("scores")) {
			for (Objective objective : getScoreboardManager().getMainScoreboard().getObjectives()) {
				for (Player player : online.values()) System.out.println(objective.getName() + " " + player.getName() + ": " + objective.getScore(player).getScore());
			}
			return;
		}
		boolean quit = words[0].equals("quit") && words.length > 1;
		Player player = online.get(quit ? words[1] : words[0]);
		if (player == null) {
			System.out.println("No player online for: " + line);
			return;
		}
		String action = quit ? "quit" : words.length > 1 ? words[1] : "";
		switch (action) {
			case "quit":
				// No quit event is called, unlike a server's PlayerQuitEvent.
				player.closeInventory();
				online.remove(words[1]);
				break;
			case "":
				System.out.println(player.getName() + ": op " + player.isOp() + ", may fly " + player.getAllowFlight() + ", flying " + player.isFlying() + ", fly speed " + player.getFlySpeed());
				for (PotionEffect effect : player.getActivePotionEffects()) {
					System.out.println("  " + effect.getType() + " amplifier " + effect.getAmplifier() + ", duration " + effect.getDuration());
				}
				if (player.getOpenInventory() != player.getInventory()) print(player.getOpenInventory());
				print(player.getInventory());
				break;
			case "sneak":
				getPluginManager().callEvent(new PlayerToggleSneakEvent(player));
				break;
			case "move":
				Location to = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				getPluginManager().callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
				player.teleport(to);
				break;
			case "right-click":
			case "left-click":
				ItemStack item = null;
				// The item is the first filled slot, where a server passes the held item.
				for (int slot = 0; item == null && slot < player.getInventory().getSize(); slot++) item = player.getInventory().getItem(slot);
				getPluginManager().callEvent(new PlayerInteractEvent(player, action.equals("right-click") ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR, item));
				break;
			case "click":
				Inventory inventory = player.getOpenInventory();
				int slot = Integer.parseInt(words[2]);
				InventoryClickEvent click = new InventoryClickEvent(player, inventory, inventory.getItem(slot));
				getPluginManager().callEvent(click);
				if (!click.isCancelled()) inventory.setItem(slot, null);
				break;
			default:
				if (action.startsWith("/")) command(player, Arrays.copyOfRange(words, 1, words.length));
				else System.out.println("Unknown action: " + action);
		}
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0].substring(1);
		SimpleEntry<JavaPlugin, Command> command = commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			if (!command.getKey().onCommand(sender, command.getValue(), label, Arrays.copyOfRange(words, 1, words.length))) {
				// The usage goes out as written; Bukkit substitutes the label for <command> and
				// skips an empty usage.
				sender.sendMessage(command.getValue().getUsage());
			}
		} catch (RuntimeException e) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			Logger.getLogger("Server").log(Level.SEVERE, "Unhandled exception executing command '" + label + "'", e);
		}
	}

	private static void print(Inventory inventory) {
		System.out.println("  " + inventory.getName().replaceAll("\u00a7.", "") + ":");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item == null) continue;
			String name = item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName() : item.getType().name();
			System.out.println("    " + slot + ": " + name.replaceAll("\u00a7.", "") + (item.getAmount() > 1 ? " x" + item.getAmount() : ""));
		}
	}
}
