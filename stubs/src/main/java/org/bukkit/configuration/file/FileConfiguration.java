// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.Map;

public class FileConfiguration {
	private final Map<String, Object> values;
	private FileConfiguration defaults;

	public FileConfiguration(Map<String, Object> values) { this.values = values == null ? new HashMap<>() : values; }

	public FileConfiguration getDefaults() { return defaults; }

	public void setDefaults(FileConfiguration defaults) {
		if (defaults == null) throw new IllegalArgumentException("Defaults may not be null");
		this.defaults = defaults;
	}

	/**
	 * Paths are matched whole; Bukkit splits them at dots into nested sections.
	 */
	public boolean contains(String path) { return values.containsKey(path) || defaults != null && defaults.contains(path); }

	public void set(String path, Object value) { values.put(path, value); }

	public int getInt(String path) {
		Object value = values.get(path);
		if (value instanceof Number) return ((Number) value).intValue();
		return defaults != null ? defaults.getInt(path) : 0;
	}
}
