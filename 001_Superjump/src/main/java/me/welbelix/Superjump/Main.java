/*
 * A plugin that lets players pick speed and jump potion levels from two 27-slot chest menus,
 * switch flight on or off, and count block-to-block steps on the main scoreboard. The constructor
 * builds both menus once. The /move command, or right-clicking a gold-named feather handed out on
 * join, opens the speed menu, and onStatusClick turns clicks on its glass panes into potion
 * effects, flight toggles or a switch to the other menu. The scores map is filled on enable and on
 * join, then read by the move handler and the resetcounter command. Sneaking applies fixed effects
 * apart from the menus.
 */
package me.welbelix.Superjump;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Score;

public final class Main extends JavaPlugin implements Listener {
	
	private Inventory speedMenu;
	private Inventory jumpMenu;
	private ItemStack speedItem;
	private ItemStack jumpyItem;
	private ItemStack flyItem;
	private ItemStack jumpMenuItem;
	private ItemStack speedMenuItem;
	private ItemStack backItem;
	/**
	 * Caches each player's score on the "counter" objective so the move handler and resetcounter
	 * can update it without looking it up again.
	 */
	private HashMap<OfflinePlayer, Score> scores = new HashMap<OfflinePlayer, Score>();
	
	@Override
	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);
		getLogger().info(ChatColor.BLUE + "Plugin by Jane Doe");
		getLogger().info(ChatColor.GREEN + "SuperJump has been enabled!");
		getConfig().setDefaults(getConfig().getDefaults());
		// The value 3 is only written when the key is absent; onStatusClick reads it as the jump
		// amplifier for players with SuperJump.short.
		if (!getConfig().contains("Jump-boost-level")) {
			getConfig().set("Jump-boost-level", 3);
		}
		// Registered only once; the "dummy" criterion means the server never changes these scores,
		// so only this plugin does.
		if (getServer().getScoreboardManager().getMainScoreboard().getObjective("counter") == null) {
			getServer().getScoreboardManager().getMainScoreboard().registerNewObjective("counter", "dummy");
		}
		for (Player p : Bukkit.getOnlinePlayers()) {
			scores.put(p, getServer().getScoreboardManager().getMainScoreboard().getObjective("counter").getScore(p));
		}
}
	
	@Override
	public void onDisable(){
		getLogger().info(ChatColor.AQUA + "Super Jump has been disabled");
	}
	
	public Main() {
		
		// 9*3 gives three rows of 27 slots. onStatusClick recognises the menus by these exact
		// titles, so a title changed here must also change there.
		speedMenu = Bukkit.getServer().createInventory(null, 9*3, ChatColor.DARK_PURPLE + "Speed menu");
		jumpMenu = Bukkit.getServer().createInventory(null, 9*3, ChatColor.DARK_PURPLE + "Jump menu");
		flyItem = CreateItem(ChatColor.AQUA + "Fly?", 3);
		backItem = CreateItem(ChatColor.RED + "Back", 14);
		jumpMenuItem = CreateItem(ChatColor.DARK_GREEN + "Jump Menu", 5);
		speedMenuItem = CreateItem(ChatColor.DARK_GRAY + "Speed Menu", 5);
		// Slots 21 to 23 form a control row. Slot 21 differs per menu: the speed menu links to the
		// jump menu and the jump menu links back.
		speedMenu.setItem(22, flyItem);
		jumpMenu.setItem(22, flyItem);
		speedMenu.setItem(23, backItem);
		jumpMenu.setItem(23, backItem);
		speedMenu.setItem(21, jumpMenuItem);
		jumpMenu.setItem(21, speedMenuItem);
		// Slots 0-18 hold levels 1-19; the last slot holds level 20
		for (int slot=0; slot<(9*3); slot++) {
			// Skips slots 19 to 25 so the level panes never cover the control row placed above.
			if (slot <= (9*2) || slot >= (9*3)-1) {
				speedItem = CreateItem(ChatColor.AQUA + "Desired Speed:" + " " + String.valueOf(slot+1), 7);
				speedMenu.setItem(slot, speedItem);
			}
		}
		// The loop left a pane reading 27 in slot 26; this replaces it with level 20.
		speedItem = CreateItem(ChatColor.AQUA + "Desired Speed:" + " " + String.valueOf(20), 7);
		speedMenu.setItem((9*3)-1, speedItem);
		for (int slot=0; slot<(9*3); slot++) {
			if (slot <= (9*2) || slot >= (9*3)-1) {
				jumpyItem = CreateItem(ChatColor.AQUA + "Desired Jump:" + " " + String.valueOf(slot+1), 7);
				jumpMenu.setItem(slot, jumpyItem);
			}
		}
		jumpyItem = CreateItem(ChatColor.AQUA + "Desired Jump:" + " " + String.valueOf(20), 7);
		jumpMenu.setItem((9*3)-1, jumpyItem);
	}
	
	/**
	 * The type argument becomes the pane's data value, and the display name goes through the item
	 * meta.
	 */
	private ItemStack CreateItem(String name, int type) {
		ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) type);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
	
	@EventHandler
	public void onSneak(PlayerToggleSneakEvent Sneak) {
		Player p = Sneak.getPlayer();
		// Amplifier 3 means level IV. Both effects are removed first so the fixed levels replace
		// any level chosen in the menus.
		if (p.hasPermission("move.shift") || p.isOp()) {
			p.removePotionEffect(PotionEffectType.JUMP);
			p.removePotionEffect(PotionEffectType.SPEED);
			p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 50000, 3));
			p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 500000, 3));
		}
	}
	

	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// A non-op sender falls through to the "move" check, and for this command ends up
		// returning false.
		if (cmd.getName().equalsIgnoreCase("resetcounter") && sender.isOp()) {
			for (Player p : Bukkit.getOnlinePlayers()) {
				scores.get(p).setScore(0);
			}
			return true;
		}
		
		if (cmd.getName().equalsIgnoreCase("move")) {
			if (sender instanceof Player) {
				Player player = (Player) sender;
				// No arguments opens the speed menu, one argument toggles flight for the named
				// player, and more than one returns false so the server shows the command's usage.
				if (args.length == 0) {
					if (player.hasPermission("move.gui"))
					player.openInventory(speedMenu);
				}
				else if (args.length == 1) {
					if (player.hasPermission("move.other")) {
						Player otherplayer = Bukkit.getPlayer(args[0]);
						if (otherplayer != null) {
							if (otherplayer.getAllowFlight()) {
								otherplayer.setFlying(false);
								otherplayer.setAllowFlight(false);
								otherplayer.sendMessage("Disabled air mode!");
								player.sendMessage(args[0] +" was put out of air mode!");
							}
							else {
								otherplayer.setAllowFlight(true);
								otherplayer.setFlySpeed(0.1F);
								otherplayer.sendMessage("Enabled air mode!");
								player.sendMessage(args[0] + " was sent to sky!");
							}
						}
						else player.sendMessage(args[0] + " is not online or doesn't exist!");
					}
				}
				else return false;
			}
			// A console sender reaches this point without any effect and still reports success.
			return true;
		}
		else return false;
}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent CheckWalk) {
	// Compares block coordinates, so walking from x 10.2 to 10.8 inside one block is ignored,
	// while moving from 10.8 to 11.1 adds one to the counter.
	if (CheckWalk.getFrom().getBlockX() == CheckWalk.getTo().getBlockX() && CheckWalk.getFrom().getBlockY() == CheckWalk.getTo().getBlockY() && CheckWalk.getFrom().getBlockZ() == CheckWalk.getTo().getBlockZ())
		return;
	scores.get(CheckWalk.getPlayer()).setScore(scores.get(CheckWalk.getPlayer()).getScore() + 1);
}
	
	@EventHandler
	public void onStatusClick(InventoryClickEvent event) {
		if (!(event.getInventory().getName().equalsIgnoreCase(ChatColor.DARK_PURPLE + "Speed menu") ||
				event.getInventory().getName().equalsIgnoreCase(ChatColor.DARK_PURPLE + "Jump menu")))
			return;
		try {
			// Clicking an empty slot makes getCurrentItem null; the catch below ends the handler
			// quietly without cancelling the click.
			if (event.getCurrentItem().getItemMeta() == null)
				return;
		// Cancelling keeps the panes from being taken out of the menu.
		event.setCancelled(true);
			if (event.getCurrentItem().getItemMeta().getDisplayName().contains(ChatColor.AQUA + "Desired Speed:")) {
				// A name such as AQUA+"Desired Speed: 5" splits on spaces into the colour-prefixed
				// "Desired", "Speed:" and "5", so index 2 gives 5.
				int speedLevel = Integer.valueOf(event.getCurrentItem().getItemMeta().getDisplayName().split(" ")[2]);
				int boostLevel = getConfig().getInt("Jump-boost-level");
				event.getWhoClicked().removePotionEffect(PotionEffectType.SPEED);
				// Amplifiers count from zero, so level 5 becomes amplifier 4; 50000 ticks lasts
				// about 41 minutes.
				event.getWhoClicked().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 50000, speedLevel-1));
				if (event.getWhoClicked().hasPermission("SuperJump.short")) {
				event.getWhoClicked().addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 50000, boostLevel));
				}
				event.getWhoClicked().sendMessage(ChatColor.AQUA + "Your speed level is:" + " " + String.valueOf(speedLevel));
			}
		
		// Checked separately rather than with else, but each pane name matches only one of these
		// tests.
		if (event.getCurrentItem().getItemMeta().getDisplayName().contains(ChatColor.AQUA + "Desired Jump:")) {
			int jumpLevel = Integer.valueOf(event.getCurrentItem().getItemMeta().getDisplayName().split(" ")[2]);
			event.getWhoClicked().removePotionEffect(PotionEffectType.JUMP);
			event.getWhoClicked().addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 50000, jumpLevel-1));
			event.getWhoClicked().sendMessage(ChatColor.AQUA + "Your Jumping level is:" + " " + String.valueOf(jumpLevel));
		}
		
		if (event.getCurrentItem().getItemMeta().getDisplayName().contains(ChatColor.RED + "Back")) {
			event.getWhoClicked().closeInventory();
		}
		// Uses the same toggle as /move with one argument, but for the clicking player and gated
		// by move.fly.
		if (event.getCurrentItem().getItemMeta().getDisplayName().contains(ChatColor.AQUA + "Fly?")) {
			Player player = (Player) event.getWhoClicked();
			if (player.hasPermission("move.fly")) {
				if (player.getAllowFlight()) {
					player.setFlying(false);
					player.setAllowFlight(false);
					player.sendMessage("Disabled air mode!");
				}
				else {
					player.setAllowFlight(true);
					player.setFlySpeed(0.1F);
					player.sendMessage("Enabled air mode!");
				}
			}
		}
		// The jump and speed menu panes share data value 5, so ItemStack equality tells them apart
		// by their meta, which holds the display name.
		if (event.getCurrentItem().equals(jumpMenuItem)) {
			Player player = (Player) event.getWhoClicked();
			player.openInventory(jumpMenu);
		}
		if (event.getCurrentItem().equals(speedMenuItem)) {
			Player player = (Player) event.getWhoClicked();
			player.openInventory(speedMenu);
		}
		}
		catch (NullPointerException npe) {
			return;
		}
	}
	
	@EventHandler
	public void OnJoin(PlayerJoinEvent Join) {
		Player p = Join.getPlayer();
		// Registers the joining player's score before any move event can look it up.
		scores.put(p, getServer().getScoreboardManager().getMainScoreboard().getObjective("counter").getScore(p));
		if (!p.hasPermission("feather.use"))
			return;
		// The gold "Speed Menu" name must match the check in OnInteract, or the feather will not
		// open the menu.
		ItemStack shop = new ItemStack(Material.FEATHER, 1);
		ItemMeta meta = shop.getItemMeta();
		meta.setDisplayName(ChatColor.GOLD+"Speed Menu");
		shop.setItemMeta(meta);
		if (!p.getInventory().contains(shop)) {
			p.getInventory().addItem(shop);
		}
	}
	
	@EventHandler
	public void OnInteract(PlayerInteractEvent Interact) {
		// Only right clicks count, whether aimed at air or at a block.
		if(!(Interact.getAction() == Action.RIGHT_CLICK_AIR ||
				Interact.getAction() == Action.RIGHT_CLICK_BLOCK))
		return;
		if (Interact.getItem() == null)
			return;
		if (Interact.getItem().getType().equals(Material.AIR))
			return;
		if (!Interact.getItem().getType().equals(Material.FEATHER))
			return;
		if (!Interact.getItem().getItemMeta().hasDisplayName())
			return;
		if (!Interact.getItem().getItemMeta().getDisplayName().equals(ChatColor.GOLD+"Speed Menu"))
			return;
		// Cancelling stops the click's usual effect on the block before the menu opens.
		Interact.setCancelled(true);
		Interact.getPlayer().openInventory(speedMenu);
	}
}
