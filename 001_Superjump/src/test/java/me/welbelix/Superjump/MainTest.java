/*
 * Drives the plug-in in target/classes by feeding console lines like "join bob move.gui" or "bob
 * click 0" to a StandInServer, then checks effects, open menus, messages, flight and scores. The
 * run helper builds the server and loads the plug-in on first use, and later calls in the same
 * test reuse it. Nulling or replacing the server field restarts the plug-in, which is how a test
 * makes it read a config.yml written in the meantime. The server installs itself through
 * Bukkit.setServer, so the static Bukkit lookups in the helpers follow the newest one.
 */
package me.welbelix.Superjump;

import static org.bukkit.potion.PotionEffectType.JUMP;
import static org.bukkit.potion.PotionEffectType.SPEED;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	@TempDir
	File plugins;
	private StandInServer server;

	private Player run(String... lines) throws Exception {
		// The server is built only when absent, so clearing the field forces a fresh load on the
		// next call.
		if (server == null) {
			server = new StandInServer(plugins);
			server.load(new File("target/classes"));
		}
		for (String line : lines) server.run(line);
		// Names the player from the first line: the second word of a join line, otherwise the
		// first word, so "join bob x" and "bob /move" both give bob.
		return Bukkit.getPlayer(lines[0].split(" ")[lines[0].startsWith("join") ? 1 : 0]);
	}

	/**
	 * Gives the amplifier of the first active effect of that type, or -1 if there is none; it sits
	 * one below the level the plug-in reports, so speed level 5 reads 4.
	 */
	private static int amplifier(Player p, PotionEffectType type) {
		return p.getActivePotionEffects().stream().filter(e -> e.getType() == type).mapToInt(PotionEffect::getAmplifier).findFirst().orElse(-1);
	}

	private static String last(Player p) { return p.getMessages().get(p.getMessages().size() - 1); }

	private static String name(Inventory inventory, int slot) { return inventory.getItem(slot).getItemMeta().getDisplayName(); }

	private int score(Player p) { return Bukkit.getServer().getScoreboardManager().getMainScoreboard().getObjective("counter").getScore(p).getScore(); }

	@Test
	void jumpBoostLevelComesFromJarConfigUnlessDataFolderHasOne() throws Exception {
		// The bundled config gives amplifier 3; with SuperJump.short, the speed pane in slot 0
		// also adds this jump boost.
		assertEquals(3, amplifier(run("join bob move.gui SuperJump.short", "bob /move", "bob click 0"), JUMP));
		new File(plugins, "SuperJump").mkdirs();
		Files.write(new File(plugins, "SuperJump/config.yml").toPath(), "Jump-boost-level: 5\n".getBytes());
		// The next run loads a new server whose plug-in reads the file just written.
		server = null;
		assertEquals(5, amplifier(run("join al move.gui SuperJump.short", "al /move", "al click 0"), JUMP));
	}

	@Test
	void sneakReplacesEffectsWithLevelThreeOnlyWithPermission() throws Exception {
		// Slot 26 is speed 20; with move.shift, sneaking then resets both speed and jump to
		// amplifier 3.
		Player bob = run("join bob move.shift move.gui", "bob /move", "bob click 26", "bob sneak");
		assertEquals(3, amplifier(bob, SPEED));
		assertEquals(3, amplifier(bob, JUMP));
		run("bob click 0", "bob sneak");
		assertEquals(3, amplifier(bob, SPEED));
		assertTrue(run("join al", "al sneak").getActivePotionEffects().isEmpty());
	}

	@Test
	void moveOpensSpeedMenuWithPermission() throws Exception {
		Inventory menu = run("join bob move.gui", "bob /move").getOpenInventory();
		assertEquals(ChatColor.DARK_PURPLE + "Speed menu", menu.getName());
		for (int slot = 0; slot < 19; slot++) assertEquals(ChatColor.AQUA + "Desired Speed: " + (slot + 1), name(menu, slot));
		assertEquals(ChatColor.AQUA + "Desired Speed: 20", name(menu, 26));
		assertEquals(ChatColor.DARK_GREEN + "Jump Menu", name(menu, 21));
		assertEquals(ChatColor.AQUA + "Fly?", name(menu, 22));
		assertEquals(ChatColor.RED + "Back", name(menu, 23));
		Player al = run("join al", "al /move");
		assertSame(al.getInventory(), al.getOpenInventory());
	}

	@Test
	void moveNameTogglesThatPlayersFlight() throws Exception {
		Player al = run("join al move.other", "join bob", "al /move bob");
		Player bob = Bukkit.getPlayer("bob");
		assertTrue(bob.getAllowFlight());
		assertEquals(0.1F, bob.getFlySpeed());
		assertEquals("Enabled air mode!", last(bob));
		assertEquals("bob was sent to sky!", last(al));
		run("al /move bob");
		assertFalse(bob.getAllowFlight());
		assertEquals("Disabled air mode!", last(bob));
		assertEquals("bob was put out of air mode!", last(al));
		// An unknown name is reported to the sender; two arguments make the command fail, so the
		// server replies with its usage.
		run("al /move zed");
		assertEquals("zed is not online or doesn't exist!", last(al));
		run("al /move bob al");
		assertEquals("/move [player]", last(al));
		run("bob /move al");
		assertFalse(al.getAllowFlight());
	}

	@Test
	void speedPaneSetsSpeedAndStays() throws Exception {
		// Slot 4 is speed 5 (amplifier 4); the pane stays because the plug-in cancels the click,
		// whereas the server empties the slot after an uncancelled one.
		Player bob = run("join bob move.gui", "bob /move", "bob click 4");
		assertEquals(4, amplifier(bob, SPEED));
		assertEquals(-1, amplifier(bob, JUMP));
		assertEquals(ChatColor.AQUA + "Your speed level is: 5", last(bob));
		assertEquals(ChatColor.AQUA + "Desired Speed: 5", name(bob.getOpenInventory(), 4));
	}

	@Test
	void menuPanesSwitchMenusAndJumpPaneSetsJump() throws Exception {
		// Slot 21 switches between the two menus; in the jump menu, slot 1 is level 2, amplifier
		// 1.
		Player bob = run("join bob move.gui", "bob /move", "bob click 21");
		assertEquals(ChatColor.DARK_PURPLE + "Jump menu", bob.getOpenInventory().getName());
		run("bob click 1");
		assertEquals(1, amplifier(bob, JUMP));
		assertEquals(ChatColor.AQUA + "Your Jumping level is: 2", last(bob));
		run("bob click 21");
		assertEquals(ChatColor.DARK_PURPLE + "Speed menu", bob.getOpenInventory().getName());
	}

	@Test
	void flyPaneTogglesFlightWithPermission() throws Exception {
		Player bob = run("join bob move.gui move.fly", "bob /move", "bob click 22");
		assertTrue(bob.getAllowFlight());
		run("bob click 22");
		assertFalse(bob.getAllowFlight());
		assertEquals("Disabled air mode!", last(bob));
		assertFalse(run("join al move.gui", "al /move", "al click 22").getAllowFlight());
	}

	@Test
	void backClosesEmptySlotIsIgnoredOtherInventoriesAreLeftAlone() throws Exception {
		Player bob = run("join bob move.gui feather.use", "bob /move", "bob click 20", "bob click 23");
		assertSame(bob.getInventory(), bob.getOpenInventory());
		// With no menu open, the click lands in bob's own inventory and is not cancelled, so the
		// server empties slot 0 and the feather is gone.
		run("bob click 0");
		assertNull(bob.getInventory().getItem(0));
	}

	@Test
	void joinGivesOneFeatherWithPermission() throws Exception {
		// Rejoining returns the same Player with its inventory, so an empty slot 1 shows that no
		// second feather was added.
		Player bob = run("join bob feather.use", "quit bob", "join bob feather.use");
		assertEquals(Material.FEATHER, bob.getInventory().getItem(0).getType());
		assertEquals(ChatColor.GOLD + "Speed Menu", name(bob.getInventory(), 0));
		assertNull(bob.getInventory().getItem(1));
		assertNull(run("join al").getInventory().getItem(0));
	}

	@Test
	void rightClickWithFeatherOpensSpeedMenu() throws Exception {
		Player bob = run("join bob feather.use", "bob left-click");
		assertSame(bob.getInventory(), bob.getOpenInventory());
		run("bob right-click");
		assertEquals(ChatColor.DARK_PURPLE + "Speed menu", bob.getOpenInventory().getName());
		Player al = run("join al");
		al.getInventory().setItem(0, new ItemStack(Material.FEATHER, 1));
		run("al right-click");
		assertSame(al.getInventory(), al.getOpenInventory());
	}

	@Test
	void walkingIntoNewBlocksCountsAndOpResets() throws Exception {
		// Starting from the origin, the move to (0.5, 0, 0.5) stays in block 0,0,0 and scores
		// nothing; the move to (1, 0, 0) enters block 1,0,0 and scores 1.
		Player bob = run("join bob", "join al op", "bob move 0.5 0 0.5", "bob move 1 0 0");
		assertEquals(1, score(bob));
		// bob is not op, so only al's reset takes effect.
		run("bob /resetcounter");
		assertEquals(1, score(bob));
		run("al /resetcounter");
		assertEquals(0, score(bob));
		// cy is online before the plug-in loads, so the counter must also cover players who are
		// present at enable time.
		server = new StandInServer(plugins);
		server.run("join cy op");
		server.load(new File("target/classes"));
		Player cy = run("cy move 1 0 0");
		assertEquals(1, score(cy));
		run("cy /resetcounter");
		assertEquals(0, score(cy));
	}
}
