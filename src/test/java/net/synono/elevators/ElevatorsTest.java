/*
 * Runs the Elevators plugin end to end on StandInServer. Each test may first write a config.yml
 * into a JUnit temporary folder, then loads the compiled plugin from target/classes and replays
 * console commands such as craft, place, break, explode, tp, jump, sneak and quit. Outcomes are
 * read back through the plugin's storage and elevator key, the world's dropped list, the player's
 * formatted position, and counts of text in everything the server printed.
 */
package net.synono.elevators;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

class ElevatorsTest {

    @TempDir
    File dir;
    /**
     * Each start wraps this same buffer in a new PrintStream, so it holds the output of every
     * server started within one test, not just the latest.
     */
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    private StandInServer server;
    private Elevators plugin;
    private World world;

    /** Starts the stand-in server in the temporary folder, with this config.yml if not null, and runs the commands. */
    private void start(String config, String... commands) throws Exception {
        // Written before the plugin loads, so enabling already finds this file; with null nothing
        // is written here.
        if (config != null) {
            new File(dir, "plugins/Elevators").mkdirs();
            Files.writeString(new File(dir, "plugins/Elevators/config.yml").toPath(), config);
        }
        server = new StandInServer(dir, new PrintStream(shown, true, StandardCharsets.UTF_8));
        // Reads plugin.yml and the plugin classes through the build output folder, so the main
        // sources must be compiled before these tests run.
        plugin = (Elevators) server.load(new File("target/classes"));
        world = server.player.getLocation().getWorld();
        run(commands);
    }

    private void run(String... commands) {
        for (String command : commands) server.run(command);
    }

    private static String craft(String colour) {
        // Gives nine ingredient names, row by row, with four wool, the pearl in the centre slot,
        // then four wool. For example, craft("RED") gives craft RED_WOOL RED_WOOL RED_WOOL
        // RED_WOOL ENDER_PEARL RED_WOOL RED_WOOL RED_WOOL RED_WOOL plus a trailing space that run
        // trims away.
        return "craft " + (colour + "_WOOL ").repeat(4) + "ENDER_PEARL " + (colour + "_WOOL ").repeat(4);
    }

    /**
     * Counts matches of text as a regular expression in all output so far. Split with limit -1
     * keeps trailing empty pieces, so n matches give n + 1 pieces even when the text ends the
     * output. A dot in text matches any character.
     */
    private int shown(String text) { return shown.toString(StandardCharsets.UTF_8).split(text, -1).length - 1; }

    private String at() {
        Location l = server.player.getLocation();
        // Uses Java's default double and float formatting, so a player left on a block centre
        // after a ride reads like 0.5 71.0 0.5 0.0 0.0.
        return l.getX() + " " + l.getY() + " " + l.getZ() + " " + l.getYaw() + " " + l.getPitch();
    }

    /**
     * Looks only at z = 0, where every test places its blocks.
     */
    private DyeColor elevatorAt(int x, int y) { return plugin.getStorage().getColor(new Location(world, x, y, 0)); }

    private String tag(ItemStack item) {
        return item.getItemMeta().getPersistentDataContainer().get(plugin.getRecipeManager().getElevatorKey(), PersistentDataType.STRING);
    }

    @Test
    void enableWritesTheConfigAndDisableSavesWhatTheNextStartReads() throws Exception {
        start(null, craft("WHITE"), "place 0 64 0", "place 0 70 0");
        assertTrue(new File(dir, "plugins/Elevators/config.yml").exists());
        // The file exists after the two placements. Deleting it means the second start can only
        // load what the stop below saves.
        assertTrue(new File(dir, "plugins/Elevators/elevators.yml").delete());
        run("stop");
        // Standing at 65 on the elevator at 64, the jump must land one block above the saved
        // elevator at 70, at the x and z block centre.
        start(null, "tp 0 65 0", "jump");
        // Counted over both starts' output; only the second start had the two placed elevators to
        // load.
        assertEquals(1, shown("2 Aufzugsblöcke geladen."));
        assertEquals("0.5 71.0 0.5 0.0 0.0", at());
    }

    @Test
    void eachColoursRecipeGivesItsNamedLoredTaggedElevatorItem() throws Exception {
        start(null);
        for (DyeColor color : DyeColor.values()) {
            run(craft(color.name()));
            assertEquals(color + "_WOOL", server.hand.getType().name());
            assertEquals(color.name(), tag(server.hand));
            assertNull(server.hand.getItemMeta().getCustomModelData());
        }
        // After the loop the hand holds the last colour crafted, BLACK.
        assertEquals("§6Schwarzer Aufzug", server.hand.getItemMeta().getDisplayName());
        assertEquals("§8[Aufzug]", server.hand.getItemMeta().getLore().get(2));
    }

    @Test
    void placingRegistersElevatorItemsOnly() throws Exception {
        // Places an elevator at x 0 and plain red wool at x 1. Below, the plain wool gets a tag
        // naming no DyeColor and is placed at x 2.
        start(null, craft("RED"), "place 0 64 0", "give RED_WOOL", "place 1 64 0");
        ItemMeta meta = server.hand.getItemMeta();
        meta.getPersistentDataContainer().set(plugin.getRecipeManager().getElevatorKey(), PersistentDataType.STRING, "PURPLISH");
        server.hand.setItemMeta(meta);
        run("place 2 64 0");
        assertEquals(DyeColor.RED, elevatorAt(0, 64));
        assertNull(elevatorAt(1, 64));
        assertNull(elevatorAt(2, 64));
        // The block itself is still placed; only its registration is refused.
        assertEquals(Material.RED_WOOL, world.getBlockAt(2, 64, 0).getType());
    }

    @Test
    void breakingDropsTheElevatorItemInSurvivalAndNothingInCreative() throws Exception {
        // Only the survival break at 64 may drop. A list holding just the one tagged item also
        // shows that the server's own untagged wool drop did not happen.
        start(null, craft("BLUE"), "place 0 64 0", "place 0 70 0", "break 0 64 0", "gamemode creative", "break 0 70 0");
        assertNull(elevatorAt(0, 64));
        assertNull(elevatorAt(0, 70));
        assertEquals(List.of("BLUE"), world.dropped.stream().map(this::tag).toList());
    }

    @Test
    void explosionsRemoveElevatorsAndDropTheirItems() throws Exception {
        // Radius 1 reaches only the elevator under each centre, since the centres are 6 blocks
        // apart. Drops are expected even in creative, and again none of them untagged.
        start(null, craft("LIME"), "place 0 64 0", "place 0 70 0", "gamemode creative", "explode 0 64 0 1", "blast 0 70 0 1");
        assertNull(elevatorAt(0, 64));
        assertNull(elevatorAt(0, 70));
        assertEquals(List.of("LIME", "LIME"), world.dropped.stream().map(this::tag).toList());
    }

    public static class Protection implements Listener {
        @EventHandler
        public void refuse(Cancellable event) { event.setCancelled(true); }
    }

    @Test
    void whatAnotherPluginCancelsLeavesTheElevatorsAsTheyAre() throws Exception {
        start(null, craft("LIME"), "place 0 64 0");
        // Registered after the plugin at NORMAL priority, this handler runs after any plugin
        // handler at NORMAL and before those at HIGHEST. The checks below therefore hold only if
        // the plugin's handlers run at HIGHEST and skip cancelled events.
        server.getPluginManager().registerEvents(new Protection(), plugin);
        run("place 0 70 0", "break 0 64 0", "explode 0 64 0 1", "blast 0 64 0 1");
        assertNull(elevatorAt(0, 70));
        assertEquals(DyeColor.LIME, elevatorAt(0, 64));
        assertEquals(List.of(), world.dropped);
    }

    @Test
    void jumpRidesUpAndSneakRidesDownToTheNearestElevator() throws Exception {
        // Elevators stand at 60, 64, 70 and 80. From 65, standing on 64, the jump picks the
        // nearest elevator above, 70, and lands at 71 keeping yaw 10 and pitch 20.
        start(null, craft("WHITE"), "place 0 60 0", "place 0 64 0", "place 0 70 0", "place 0 80 0", "tp 0 65 0 10 20", "jump");
        assertEquals("0.5 71.0 0.5 10.0 20.0", at());
        assertEquals(1, shown("Message: §aAufzug: Hoch! §7▲"));
        // Each quit clears the ride cooldown. Sneaking from 71 stops at 64, the nearest below 70,
        // not at 60. The last unsneak must not ride, or the player would end at 61.
        run("quit", "sneak", "quit", "unsneak");
        assertEquals("0.5 65.0 0.5 10.0 20.0", at());
        assertEquals(1, shown("Message: §aAufzug: Runter! §7▼"));
    }

    @Test
    void minRangeSkipsNearElevatorsAndTheFirstBeyondMaxRangeEndsTheSearch() throws Exception {
        // At x 0, the elevator at 70 is 6 above 64, under min-range 8, and 80 is 16 above, past
        // max-range 10, so the search stops with none. At x 1, 73 is 9 above and becomes the
        // target.
        start("min-range: 8\nmax-range: 10\n", craft("WHITE"), "place 0 64 0", "place 0 70 0", "place 0 80 0",
            "place 1 64 0", "place 1 70 0", "place 1 73 0", "tp 0 65 0", "jump");
        assertEquals(1, shown("Kein Aufzug oberhalb gefunden!"));
        run("tp 1 65 0", "jump");
        assertEquals("1.5 74.0 0.5 0.0 0.0", at());
        // Going down from 73, the elevator at 70 is only 3 below and is skipped, so 64, at
        // distance 9, is reached.
        run("quit", "sneak");
        assertEquals("1.5 65.0 0.5 0.0 0.0", at());
    }

    @Test
    void aRideWithNoTargetOrNoSpaceSaysWhyAndCanBeRetriedAtOnce() throws Exception {
        start(null, craft("WHITE"), "place 0 64 0", "tp 0 65 0", "jump", "sneak");
        // The newline makes the two failure lines adjacent, showing that the sneak straight after
        // the failed jump is not held back by a cooldown.
        assertEquals(1, shown("Message: §cKein Aufzug oberhalb gefunden!\nMessage: §cKein Aufzug unterhalb gefunden!"));
        // Plain wool fills 71, right above the target at x 0, and 72, two above the target at x 1,
        // so both jumps lack space. The player keeps the uncentred tp position.
        run("place 0 70 0", "place 1 64 0", "place 1 70 0", "give WHITE_WOOL", "place 0 71 0", "place 1 72 0", "jump", "tp 1 65 0", "jump");
        assertEquals(2, shown("Message: §cKein Platz beim Ziel-Aufzug!"));
        assertEquals("1.0 65.0 0.0 0.0 0.0", at());
    }

    @Test
    void aSecondRideWithinTheCooldownIsRefusedUntilTheQuit() throws Exception {
        // The sneak right after the jump is refused, leaving the player at 71; the quit lets the
        // next sneak through.
        start(null, craft("WHITE"), "place 0 64 0", "place 0 70 0", "tp 0 65 0", "jump", "sneak");
        assertEquals("0.5 71.0 0.5 0.0 0.0", at());
        run("quit", "sneak");
        assertEquals("0.5 65.0 0.5 0.0 0.0", at());
    }

    @Test
    void customModelDataAboveZeroFromTheConfigReachesTheItem() throws Exception {
        start("custom-model-data:\n  WHITE: 5\n  RED: -1\n", craft("WHITE"));
        assertEquals(5, server.hand.getItemMeta().getCustomModelData());
        // RED at -1 is not above zero, so its item gets no custom model data.
        run(craft("RED"));
        assertNull(server.hand.getItemMeta().getCustomModelData());
    }
}
