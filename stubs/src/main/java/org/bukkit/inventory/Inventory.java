// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public String getName() { return title; }

	public int getSize() { return items.length; }

	public ItemStack getItem(int slot) { return items[slot]; }

	public void setItem(int slot, ItemStack item) { items[slot] = item; }

	public boolean contains(ItemStack item) { return Arrays.asList(items).contains(item); }

	public void addItem(ItemStack item) {
		// Fills first empty slot only; Bukkit also merges stacks, returns leftovers.
		int slot = Arrays.asList(items).indexOf(null);
		if (slot >= 0) items[slot] = item;
	}
}
