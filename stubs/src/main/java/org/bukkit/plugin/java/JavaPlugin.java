// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private String name;
	private File dataFolder;
	private FileConfiguration config;

	/**
	 * Stub-only setup; Bukkit's loader fills these before onEnable.
	 */
	public final void init(String name, File dataFolder) {
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public final Server getServer() { return Bukkit.getServer(); }

	public final Logger getLogger() { return Logger.getLogger(name); }

	public void onEnable() {}

	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

	public FileConfiguration getConfig() {
		if (config == null) {
			File file = new File(dataFolder, "config.yml");
			try (InputStream in = file.exists() ? new FileInputStream(file) : null;
					InputStream jar = getClass().getResourceAsStream("/config.yml")) {
				config = new FileConfiguration(in == null ? null : new Yaml().<Map<String, Object>>load(in));
				if (jar != null) config.setDefaults(new FileConfiguration(new Yaml().<Map<String, Object>>load(jar)));
			} catch (IOException e) {
				// Throws on read errors; Bukkit logs them and keeps an empty config.
				throw new IllegalStateException("Cannot load " + file, e);
			}
		}
		return config;
	}
}
