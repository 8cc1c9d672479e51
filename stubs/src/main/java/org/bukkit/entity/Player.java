// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends CommandSender implements OfflinePlayer {
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private final Inventory inventory = new Inventory(36, "Inventory");
	private Inventory open;
	private boolean allowFlight, flying;
	private float flySpeed = 0.1F;
	private Location location = new Location(0, 0, 0);

	public Player(String name) { super(name, false); }

	/**
	 * Keeps an existing effect of that type; effects never expire here, unlike on a server.
	 */
	public boolean addPotionEffect(PotionEffect effect) { return effects.putIfAbsent(effect.getType(), effect) == null; }

	public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

	public Collection<PotionEffect> getActivePotionEffects() { return effects.values(); }

	public boolean getAllowFlight() { return allowFlight; }

	public void setAllowFlight(boolean allowFlight) { this.allowFlight = allowFlight; }

	public boolean isFlying() { return flying; }

	public void setFlying(boolean flying) { this.flying = flying; }

	public float getFlySpeed() { return flySpeed; }

	public void setFlySpeed(float flySpeed) { this.flySpeed = flySpeed; }

	public Inventory getInventory() { return inventory; }

	/**
	 * Falls back to the player's own inventory; Bukkit returns an InventoryView instead.
	 */
	public Inventory getOpenInventory() { return open == null ? inventory : open; }

	public void openInventory(Inventory inventory) { open = inventory; }

	public void closeInventory() { open = null; }

	public Location getLocation() { return location; }

	public void teleport(Location location) { this.location = location; }
}
