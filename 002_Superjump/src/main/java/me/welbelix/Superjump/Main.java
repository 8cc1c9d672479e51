/*
 * Bukkit plugin that lets players set speed and jump potion levels and toggle flight through two
 * 27-slot menus of stained glass panes. It also counts, on a dummy scoreboard objective, how many
 * block boundaries each player crosses. The constructor builds both menus, and onEnable registers
 * this class as its own listener and fills the score map for players already online; OnJoin does
 * the same for later joins. Clicks inside either menu are matched first by menu title and then by
 * button display name. The commands /move, /removeeffects and /resetcounter offer the same flight
 * and effect controls from chat.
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

public final class Main extends JavaPlugin implements Listener{

	
	/**
	 * onStatusClick recognises a menu only by its title, so changing a title here means changing
	 * the string checks there too.
	 */
	private Inventory speedMenu;
	private Inventory jumpMenu;
	/**
	 * Speed and Jumpy serve only as temporaries while the constructor fills the menus; afterwards
	 * each holds the last button made, the level 20 pane.
	 */
	private ItemStack Speed;
	private ItemStack Jumpy;
	/**
	 * Toggle button for flight, placed at slot 22 in both menus.
	 */
	private ItemStack Fly;
	/**
	 * The menu buttons share a pane value but have different names. The click handler matches them
	 * with equals(), so they must be kept as fields.
	 */
	private ItemStack jumpMenuItem;
	private ItemStack speedMenuItem;
	private ItemStack Back;
	
	/**
	 * Per-player handle into the "counter" objective, filled in onEnable and OnJoin and read by
	 * onPlayerMove and /resetcounter.
	 */
	private HashMap<OfflinePlayer, Score> scores = new HashMap<OfflinePlayer, Score>();


	// Registers listeners and sets the default jump boost level
	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		getLogger().info(ChatColor.BLUE + "Plugin by ExampleDev");
		getLogger().info(ChatColor.GREEN + "Move-Gui has been enabled!");
		getConfig().setDefaults(getConfig().getDefaults());
		// The default jump level of 3 is written only when the key is absent, so a configured
		// value is kept.
		if(!getConfig().contains("Jump-boost-level")){
			getConfig().set("Jump-boost-level", 3);
	}
		// The objective is created only when missing, because registering an existing name again
		// is rejected, for example after a reload.
		if(getServer().getScoreboardManager().getMainScoreboard().getObjective("counter") == null){
			getServer().getScoreboardManager().getMainScoreboard().registerNewObjective("counter", "dummy");
		}
		// Players already online at enable time, such as after a reload, get no join event, so
		// their scores are fetched here.
		for(Player p : Bukkit.getOnlinePlayers()){
			scores.put(p, getServer().getScoreboardManager().getMainScoreboard().getObjective("counter").getScore(p));
		}
	}

	// Disabled on disable order
	@Override
	public void onDisable() {
		getLogger().info(ChatColor.AQUA + "Move-Gui has been disabled");
	}	
	
	
	 public Main(){ 
	  //Set up Inventory
	  speedMenu = Bukkit.getServer().createInventory(null, 27, ChatColor.DARK_PURPLE + "Speed menu");
	  jumpMenu = Bukkit.getServer().createInventory(null, 27, ChatColor.DARK_PURPLE + "Jump menu");
	  //Set up itemMeta
	  Fly = CreateItem(ChatColor.AQUA + "Fly?", 3);
	  Back = CreateItem(ChatColor.RED + "Back", 14);
	  jumpMenuItem = CreateItem(ChatColor.DARK_GREEN + "Jump Menu", 5);
	  speedMenuItem = CreateItem(ChatColor.DARK_GRAY + "Speed Menu", 5);
	  //Speed Menu
	  speedMenu.setItem(22, Fly);
	  jumpMenu.setItem(22, Fly);
	  speedMenu.setItem(23 , Back);
	  jumpMenu.setItem(23 , Back);
	  speedMenu.setItem(21 , jumpMenuItem);
	  jumpMenu.setItem(21 , speedMenuItem);
	  // The condition keeps slots 0 to 18 and 26 and skips 19 to 25, so the navigation, Fly and
	  // Back buttons in 21 to 23 stay. Slot i shows level i + 1, so slots 0 to 18 give levels 1 to
	  // 19.
	  for(int i = 0 ; i < 27; i++)
	   if(18 >= i || i >= 26){
	Speed = CreateItem(ChatColor.AQUA + "Desired Speed:" + " " +String.valueOf((i + 1 )) , 7);
	 speedMenu.setItem(i, Speed);
	   }
	  // The loop first puts label 27 in slot 26; it is replaced here so the last pane reads 20.
	  Speed = CreateItem(ChatColor.AQUA + "Desired Speed:" + " " +String.valueOf((20)) , 7);
	  speedMenu.setItem(26, Speed);
	  //Jump Menu
	  for(int i = 0 ; i < 27; i++)
	   if(18 >= i || i >= 26){
	Jumpy = CreateItem(ChatColor.AQUA + "Desired Jump:" + " " +String.valueOf((i + 1 )) , 7);
	 jumpMenu.setItem(i, Jumpy);
	   }
	  Jumpy = CreateItem(ChatColor.AQUA + "Desired Jump:" + " " +String.valueOf((20)) , 7);
	  jumpMenu.setItem(26, Jumpy);
	 }

	/**
	 * The color argument becomes the pane's damage value, which selects its dye for this material;
	 * the name is the display name the click handler later matches on.
	 */
	private ItemStack CreateItem(final String name , final int color){
	  ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) color);
	  ItemMeta im = i.getItemMeta();
	  im.setDisplayName(name);
	  i.setItemMeta(im);
	  return i;
	 }

	/**
	 * Fires both when a sneak starts and when it stops, so either one reapplies the effects.
	 * Existing jump and speed are removed first because addPotionEffect without force does not
	 * replace an effect of the same type, so the amplifier 3 (level IV) effects always land.
	 */
	@EventHandler
    public void onSneak(PlayerToggleSneakEvent event) {
		Player p = event.getPlayer();
        if (p.hasPermission("move.shift") || p.isOp()) {
	            p.removePotionEffect(PotionEffectType.JUMP);
	            p.removePotionEffect(PotionEffectType.SPEED);
	    		p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 50000, 3));
	    		p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,500000, 3));
        }
        
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-op senders fall through the remaining checks and end with false.
		if(cmd.getName().equalsIgnoreCase("resetcounter") && sender.isOp()){
			for(Player p : Bukkit.getOnlinePlayers()){
				Score score = scores.get(p);
				if(score != null){
					score.setScore(0);
				}
			}
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("removeeffects")){
			if(sender instanceof Player) {
				Player player = (Player) sender;
				// With no argument the sender clears their own effects: only the jump removal is
				// gated by move.remove, while speed and flight are cleared without a permission
				// check.
				if(args.length == 0){
					if(player.hasPermission("move.remove")){
					player.removePotionEffect(PotionEffectType.JUMP);
					}
					player.removePotionEffect(PotionEffectType.SPEED);
					player.setAllowFlight(false);
					player.setFlying(false);
					player.sendMessage(ChatColor.DARK_GREEN + "Effect removed successfully.");
				}
				else if(args.length == 1){
		    		if(player.hasPermission("move.removeother")){
						Player otherplayer = Bukkit.getPlayer(args[0]);
						if(otherplayer != null){
								otherplayer.removePotionEffect(PotionEffectType.JUMP);
								otherplayer.removePotionEffect(PotionEffectType.SPEED);
				                otherplayer.setFlying(false);
				                otherplayer.setAllowFlight(false);
				                player.sendMessage(ChatColor.DARK_GREEN + "Disabled all effects for " + args[0] + "succcessfully");
						}else player.sendMessage(args[0] + " is not online or doesn't exist!");
				}
			
				}else return false;
			}

			// More than one argument returns false earlier, so Bukkit shows the usage; a
			// non-player sender reaches this return with no reply.
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("move")) {
			    if(sender instanceof Player) {
			        Player player = (Player) sender;
			        if(args.length == 0) {
			        	if(player.hasPermission("move.gui")){
		    	        player.openInventory(speedMenu);
			        }
			        }
			        else if(args.length == 1) {
			        	if(player.hasPermission("move.other")){
						Player otherplayer = Bukkit.getPlayer(args[0]);
						if(otherplayer != null){
		                // Current flight permission decides the direction: if flight is allowed it
		                // is revoked and flying stopped; otherwise it is granted with a fly speed
		                // of 0.1, the default.
		                if(otherplayer.getAllowFlight()){
		                    otherplayer.setFlying(false);
		                    otherplayer.setAllowFlight(false);
		                    otherplayer.sendMessage("Disabled air mode!");
		                    player.sendMessage(args[0] +" was put out of air mode!");
		                }else{
		                	otherplayer.setAllowFlight(true);
		                	otherplayer.setFlySpeed(0.1f);
		                	otherplayer.sendMessage("Enabled air mode!");
		                	player.sendMessage(args[0] + " was sent to sky!");
		                }
		            } else {player.sendMessage(args[0] +" is not online or doesn't exist!");
		            
		            } 
			        	}
			    	}else return false;
			    }

			        return true;
	}
		return false;
	}
	
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e){
        // Moves that stay within one block, including pure head turns, are ignored. The counter
        // therefore rises once per block boundary crossed; for example, walking from x 10.9 to
        // 11.1 adds 1.
        if (e.getFrom().getBlockX() == e.getTo().getBlockX() && e.getFrom().getBlockY() == e.getTo().getBlockY() && e.getFrom().getBlockZ() == e.getTo().getBlockZ()){
        	return;
        }
        // Relies on the mover already having an entry from onEnable or OnJoin.
        scores.get(e.getPlayer()).setScore(scores.get(e.getPlayer()).getScore() + 1);
    }	
	
	 @EventHandler
	 public void onStatusClick(final InventoryClickEvent e){
	  if(!e.getInventory().getName().equalsIgnoreCase(ChatColor.DARK_PURPLE + "Speed menu") && !e.getInventory().getName().equalsIgnoreCase(ChatColor.DARK_PURPLE + "Jump menu"))
	    return;
	  // The catch turns a click on an empty slot, where the current item is null, into a silent
	  // return.
	  try{
	   if(e.getCurrentItem().getItemMeta() == null)return;
	   // Cancelling keeps the panes from being taken out of the menu.
	   e.setCancelled(true);
	   if(e.getCurrentItem().getItemMeta().getDisplayName().contains(ChatColor.AQUA + "Desired Speed:")){
		   // Labels read as a color code followed by "Desired Speed: 5". Splitting on spaces gives
		   // three parts, and the third, 5, is the level. That click needs permission speed.5 and
		   // applies amplifier 4, since amplifier 0 is level I.
		   int speedLevel = Integer.valueOf(e.getCurrentItem().getItemMeta().getDisplayName().split(" ")[2]);
		   if(e.getWhoClicked().hasPermission("speed." + String.valueOf(speedLevel))){
			   int jump = getConfig().getInt("Jump-boost-level");
		  e.getWhoClicked().removePotionEffect(PotionEffectType.SPEED);
		  e.getWhoClicked().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 50000, (speedLevel - 1)));
		  // Here the configured value is used directly as the amplifier, so a config of 3 gives
		  // jump level IV.
		  if(e.getWhoClicked().hasPermission("SuperJump.short")){
		  e.getWhoClicked().addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 50000, jump));
		  }
		  e.getWhoClicked().sendMessage(ChatColor.AQUA + "Your speed level is:" + " " + String.valueOf(speedLevel));
		   }
	   }
	   if(e.getCurrentItem().getItemMeta().getDisplayName().contains(ChatColor.AQUA + "Desired Jump:")){
		   // Same parsing as the speed buttons, gated by permission jump.N and applied as
		   // amplifier N - 1.
		   int jumpLevel = Integer.valueOf(e.getCurrentItem().getItemMeta().getDisplayName().split(" ")[2]);
		   if(e.getWhoClicked().hasPermission("jump." + String.valueOf(jumpLevel))){
		  e.getWhoClicked().removePotionEffect(PotionEffectType.JUMP);
		  e.getWhoClicked().addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 50000, jumpLevel - 1));
		  e.getWhoClicked().sendMessage(ChatColor.AQUA + "Your Jumping level is:" + " " + String.valueOf(jumpLevel));
	 }
	}
	   // The Back pane only closes the menu; it does not switch between the menus.
	   if(e.getCurrentItem().getItemMeta().getDisplayName().contains(ChatColor.RED +"Back")){
	    e.getWhoClicked().closeInventory();
	   }
	   
	   // Fly shares the aqua prefix with the level buttons, but its text differs, so only one of
	   // these branches matches.
	   if(e.getCurrentItem().getItemMeta().getDisplayName().contains(ChatColor.AQUA + "Fly?")){
	   Player player = (Player) e.getWhoClicked();
	   if(player.hasPermission("move.fly")){
		      if(player.getAllowFlight()){
		    	  player.setFlying(false);
		    	  player.setAllowFlight(false);
		          player.sendMessage("Disabled air mode!");
		      }else{
		    	  player.setAllowFlight(true);
		          player.setFlySpeed(0.1f);
		          player.sendMessage("Enabled air mode!");
		          }
	   }
	   }
// speedMenu's slot 21 opens jumpMenu, and jumpMenu's slot 21 opens speedMenu.
if(e.getCurrentItem().equals(jumpMenuItem)){
Player player = (Player) e.getWhoClicked();
player.openInventory(jumpMenu);
}
if(e.getCurrentItem().equals(speedMenuItem)){
Player player = (Player) e.getWhoClicked();
player.openInventory(speedMenu);
} 
}catch(NullPointerException npe){
	   return;
 }
}
	
	 /**
	  * Registers the joiner's counter score, then gives holders of feather.use a feather with a
	  * gold "Speed Menu" name; OnInteract opens the menu only for a feather with exactly this
	  * name.
	  */
	 @EventHandler
	    public void OnJoin(PlayerJoinEvent pje)
	    {
	        Player p = pje.getPlayer();
	        scores.put(p, getServer().getScoreboardManager().getMainScoreboard().getObjective("counter").getScore(p));
	       
	        if(!p.hasPermission("feather.use")){
	            return;
	        }
	       
	        ItemStack shop = new ItemStack(Material.FEATHER, 1);
	        ItemMeta meta = shop.getItemMeta();
	        meta.setDisplayName(ChatColor.GOLD + "Speed Menu");
	        shop.setItemMeta(meta);
	       
	        // contains with an ItemStack matches type, meta and amount, so an identical
	        // one-feather stack prevents a second copy.
	        if(!p.getInventory().contains(shop)){
	            p.getInventory().addItem(shop);
	        }
	    }
	    
	    @EventHandler
	    public void OnInteract(PlayerInteractEvent e)
	    {
	        // Only right-clicks, in the air or on a block, open the menu.
	        if(e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK ){
	            return;
	        }
	       
	        if(e.getItem() == null ){
	            return;
	        }
	       
	        if(e.getItem().getType().equals(Material.AIR)){
	            return;
	        }    
	       
	        if(!e.getItem().getType().equals(Material.FEATHER)){
	            return;
	        }
	       
	        // getDisplayName returns null when no name is set, so this guard keeps the equals call
	        // below from failing.
	        if(!e.getItem().getItemMeta().hasDisplayName()){
	            return;
	        }
	       
	        if(!e.getItem().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Speed Menu") ){
	            return;
	        }
	       
	       // Cancelling stops the right-click from doing anything else with the feather before the
	       // menu opens.
	       e.setCancelled(true);
	       
	        e.getPlayer().openInventory(speedMenu);
	    }
}
