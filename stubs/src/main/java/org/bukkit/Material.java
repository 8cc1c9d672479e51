// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material { AIR, FEATHER, STAINED_GLASS_PANE }
