// Stand-in for the Bukkit API.
package org.bukkit.scoreboard;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
	private final Map<String, Objective> objectives = new LinkedHashMap<>();

	public Objective getObjective(String name) { return objectives.get(name); }

	/**
	 * Criteria ignored; Bukkit stores it on the objective.
	 */
	public Objective registerNewObjective(String name, String criteria) {
		if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		Objective objective = new Objective(name);
		objectives.put(name, objective);
		return objective;
	}

	public Collection<Objective> getObjectives() { return objectives.values(); }
}
