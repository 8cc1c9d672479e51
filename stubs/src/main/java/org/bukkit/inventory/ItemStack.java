// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	/**
	 * Final here; Bukkit's ItemStack has setAmount and setType.
	 */
	private final int amount;
	private final short data;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

	public ItemStack(Material type, int amount, short data) {
		this.type = type;
		this.amount = amount;
		this.data = data;
	}

	public Material getType() { return type; }

	public int getAmount() { return amount; }

	/**
	 * Never null, unlike Bukkit for air.
	 */
	public ItemMeta getItemMeta() { return meta.clone(); }

	public void setItemMeta(ItemMeta meta) { this.meta = meta.clone(); }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemStack)) return false;
		ItemStack other = (ItemStack) o;
		return type == other.type && amount == other.amount && data == other.data && meta.equals(other.meta);
	}

	@Override
	public int hashCode() { return Objects.hash(type, amount, data, meta); }
}
