// Stand-in for the Bukkit API.
package org.bukkit.inventory.meta;

import java.util.Objects;

public class ItemMeta {
	private String displayName;

	public boolean hasDisplayName() { return displayName != null; }

	public String getDisplayName() { return displayName; }

	public void setDisplayName(String displayName) { this.displayName = displayName; }

	@Override
	public ItemMeta clone() {
		ItemMeta copy = new ItemMeta();
		copy.displayName = displayName;
		return copy;
	}

	/**
	 * Compares only display name; Bukkit also compares lore, enchantments.
	 */
	@Override
	public boolean equals(Object o) { return o instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) o).displayName); }

	@Override
	public int hashCode() { return Objects.hashCode(displayName); }
}
