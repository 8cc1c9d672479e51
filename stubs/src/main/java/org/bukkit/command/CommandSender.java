// Stand-in for the Bukkit API.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommandSender {
	private final String name;
	private boolean op;
	private Set<String> permissions = new HashSet<>();
	private final List<String> messages = new ArrayList<>();

	public CommandSender(String name, boolean op) { this.name = name; this.op = op; }

	public String getName() { return name; }

	public boolean isOp() { return op; }

	public void setOp(boolean op) { this.op = op; }

	public void setPermissions(Collection<String> permissions) { this.permissions = new HashSet<>(permissions); }

	/**
	 * Ops pass every check; Bukkit first applies any declared default, which can deny ops.
	 */
	public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
	}

	public List<String> getMessages() { return messages; }
}
