/*
 * Turns specially marked wool blocks into elevators that move a player to the next elevator
 * straight above or below. Placing a marked item registers the block in ElevatorStorage, and
 * breaking or exploding it unregisters it and drops a fresh marked item. Jumping or starting to
 * sneak on an elevator calls teleport. teleport asks storage for every elevator in the same X/Z
 * column, picks the nearest usable one with findTarget, checks for head room and then moves the
 * player. A per-player timestamp map, stamped only after a successful move, blocks repeat triggers
 * for a short time.
 */
package net.synono.elevators;

import com.destroystokyo.paper.event.player.PlayerJumpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class ElevatorListener implements Listener {

    private final Elevators plugin;
    private final ElevatorStorage storage;
    private final RecipeManager recipeManager;

    /** UUID → ms-Timestamp des letzten Teleports (Spam-Schutz) */
    private final Map<UUID, Long> cooldowns = new HashMap<>();
    /**
     * Half a second; isOnCooldown compares the time since the last successful teleport against
     * this value.
     */
    private static final long COOLDOWN_MS = 500L;

    /**
     * The storage and recipe manager are fetched once here, so the plugin must have created both
     * before this listener is constructed.
     */
    public ElevatorListener(Elevators plugin) {
        this.plugin = plugin;
        this.storage = plugin.getStorage();
        this.recipeManager = plugin.getRecipeManager();
    }

    // -------------------------------------------------------------------------
    // Block platzieren → Aufzug registrieren
    // -------------------------------------------------------------------------
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        ItemStack item = event.getItemInHand();
        // Items without meta cannot carry the elevator marker, so ordinary block placements return
        // here.
        if (!item.hasItemMeta()) return;
        var meta = item.getItemMeta();
        if (!meta.getPersistentDataContainer().has(recipeManager.getElevatorKey(), PersistentDataType.STRING)) return;

        // The value is the DyeColor constant name that createElevatorItem wrote, for example
        // "RED".
        String colorName = meta.getPersistentDataContainer().get(recipeManager.getElevatorKey(), PersistentDataType.STRING);
        try {
            // An unknown name makes valueOf throw; the exception is swallowed and the block stays
            // placed as plain wool that is not registered.
            DyeColor color = DyeColor.valueOf(colorName);
            // Registration uses the block's integer coordinates and rewrites the data file at
            // once.
            storage.addElevator(event.getBlock().getLocation(), color);
        } catch (IllegalArgumentException ignored) {}
    }

    // -------------------------------------------------------------------------
    // Block abbauen → Aufzug entfernen + Item droppen
    // -------------------------------------------------------------------------
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Location loc = event.getBlock().getLocation();
        if (!storage.isElevator(loc)) return;

        // The colour is read before removal because removeElevator discards it.
        DyeColor color = storage.getColor(loc);
        storage.removeElevator(loc);

        // Im Creative-Modus kein Drop
        if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
            // Outside creative mode the vanilla wool drop is suppressed and replaced by the marked
            // item. In creative mode neither happens.
            event.setDropItems(false); // vanilla Wolldrop verhindern
            // The 0.5 offsets drop the item from the centre of the broken block.
            loc.getWorld().dropItemNaturally(
                loc.clone().add(0.5, 0.5, 0.5),
                recipeManager.createElevatorItem(color)
            );
        }
    }

    // -------------------------------------------------------------------------
    // Explosionen (Creeper, TNT etc.) → Aufzug entfernen + Item droppen
    // -------------------------------------------------------------------------
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        // Elevator blocks become air here, so the explosion drops no plain wool beside the
        // elevator item. Unlike breaking by hand, there is no game-mode
        // check here, so an explosion always drops the elevator item.
        for (Block block : new ArrayList<>(event.blockList())) {
            // The loop walks a copy of the event's block list. Each elevator block found is
            // unregistered first, so a later lookup at that spot no longer treats it as an
            // elevator.
            Location loc = block.getLocation();
            if (!storage.isElevator(loc)) continue;

            DyeColor color = storage.getColor(loc);
            storage.removeElevator(loc);
            block.setType(Material.AIR);
            loc.getWorld().dropItemNaturally(
                loc.clone().add(0.5, 0.5, 0.5),
                recipeManager.createElevatorItem(color)
            );
        }
    }

    /**
     * Handles BlockExplodeEvent explosions exactly like entity explosions: each listed elevator is
     * unregistered, set to air and replaced by its item, with no game-mode check.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {
        for (Block block : new ArrayList<>(event.blockList())) {
            Location loc = block.getLocation();
            if (!storage.isElevator(loc)) continue;

            DyeColor color = storage.getColor(loc);
            storage.removeElevator(loc);
            block.setType(Material.AIR);
            loc.getWorld().dropItemNaturally(
                loc.clone().add(0.5, 0.5, 0.5),
                recipeManager.createElevatorItem(color)
            );
        }
    }

    // -------------------------------------------------------------------------
    // Springen (PlayerJumpEvent) → aufwärts
    // -------------------------------------------------------------------------
    @EventHandler
    public void onPlayerJump(PlayerJumpEvent event) {
        Player player = event.getPlayer();
        // This is the block under the block holding the player's feet. A player standing on an
        // elevator at Y=64 has feet at Y=65, so this resolves to Y=64.
        Block blockBelow = player.getLocation().getBlock().getRelative(BlockFace.DOWN);

        if (!storage.isElevator(blockBelow.getLocation())) return;
        // The cooldown is checked only once the player is known to stand on an elevator.
        if (isOnCooldown(player)) return;

        // true selects the upward search in findTarget.
        teleport(player, blockBelow.getLocation(), true);
    }

    // -------------------------------------------------------------------------
    // Schleichen (PlayerToggleSneakEvent) → abwärts
    // -------------------------------------------------------------------------
    @EventHandler
    public void onPlayerSneak(PlayerToggleSneakEvent event) {
        if (!event.isSneaking()) return; // nur beim Drücken, nicht beim Loslassen

        Player player = event.getPlayer();
        Block blockBelow = player.getLocation().getBlock().getRelative(BlockFace.DOWN);

        if (!storage.isElevator(blockBelow.getLocation())) return;
        if (isOnCooldown(player)) return;

        // false selects the downward search in findTarget.
        teleport(player, blockBelow.getLocation(), false);
    }

    // -------------------------------------------------------------------------
    // Quit → Cooldown aufräumen
    // -------------------------------------------------------------------------
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Forgets the timestamp so the map does not keep entries for players who have left.
        cooldowns.remove(event.getPlayer().getUniqueId());
    }

    // -------------------------------------------------------------------------
    // Hilfsmethoden
    // -------------------------------------------------------------------------

    private void teleport(Player player, Location elevatorLoc, boolean up) {
        // Both limits are read on every teleport. The default 0 disables a limit, and findTarget
        // only applies positive values.
        int maxRange = plugin.getConfig().getInt("max-range", 0);
        int minRange = plugin.getConfig().getInt("min-range", 0);

        // The list is sorted by ascending Y and includes the starting elevator itself. findTarget
        // skips it because its distance is 0.
        List<Location> column = storage.getElevatorsInColumn(
            elevatorLoc.getWorld(),
            elevatorLoc.getBlockX(),
            elevatorLoc.getBlockZ()
        );

        Location target = findTarget(column, elevatorLoc.getBlockY(), up, minRange, maxRange);

        // No cooldown is set on failure, so the player can retry at once.
        if (target == null) {
            String key = up ? "messages.no-elevator-above" : "messages.no-elevator-below";
            String fallback = up ? "&cKein Aufzug oberhalb gefunden!" : "&cKein Aufzug unterhalb gefunden!";
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                plugin.getConfig().getString(key, fallback)));
            return;
        }

        // Platz an der Zielposition prüfen (zwei Blöcke darüber: Füße + Kopf)
        Block space1 = target.getBlock().getRelative(BlockFace.UP);
        Block space2 = space1.getRelative(BlockFace.UP);
        // Both the feet and head blocks above the target must be non-solid. Air or other non-solid
        // blocks pass, but any solid block cancels the move with a message.
        if (space1.getType().isSolid() || space2.getType().isSolid()) {
            String msg = plugin.getConfig().getString("messages.no-space", "&cKein Platz beim Ziel-Aufzug!");
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
            return;
        }

        // Zielposition: zentriert auf dem Block, Spielerblick unverändert
        Location dest = new Location(
            target.getWorld(),
            target.getBlockX() + 0.5,
            target.getBlockY() + 1.0,
            target.getBlockZ() + 0.5,
            player.getLocation().getYaw(),
            player.getLocation().getPitch()
        );

        // The destination stands on top of the target block, centred. For example, a target at
        // (10, 80, -3) gives (10.5, 81.0, -2.5) with the player's current yaw and pitch.
        player.teleport(dest);
        // Player.playSound and Player.spawnParticle are shown only to this player, not to others
        // nearby.
        player.playSound(dest, Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1.5f);
        player.spawnParticle(Particle.PORTAL, dest.clone().add(0, 1, 0), 25, 0.3, 0.5, 0.3, 0.05);

        String msgKey = up ? "messages.teleported-up" : "messages.teleported-down";
        // The fallbacks already contain section-sign codes. translateAlternateColorCodes converts
        // only the '&' codes and leaves those as they are.
        String msgFallback = up ? "&aAufzug: Hoch! §7▲" : "&aAufzug: Runter! §7▼";
        player.sendMessage(ChatColor.translateAlternateColorCodes('&',
            plugin.getConfig().getString(msgKey, msgFallback)));

        // The cooldown is stamped only after a completed teleport.
        setCooldown(player);
    }

    /**
     * Returns the nearest elevator in the chosen direction whose distance is at least minRange, or
     * null when none qualifies or the nearest qualifying one is beyond maxRange. Example: current
     * Y 64, column Y [60, 64, 66, 80], minRange 3, maxRange 10. Up skips 60 and 64 (distance ≤ 0)
     * and 66 (2 < 3), then hits 80 at 16 > 10 and returns null. Down walks 80, 66 and 64, which
     * are all skipped, then returns 60 at distance 4.
     */
    private Location findTarget(List<Location> column, int currentY, boolean up, int minRange, int maxRange) {
        if (up) {
            // Aufsteigend sortiert → erster Treffer ist der nächste nach oben
            for (Location loc : column) {
                int dist = loc.getBlockY() - currentY;
                if (dist <= 0) continue;
                if (minRange > 0 && dist < minRange) continue;
                // The list is sorted, so every later candidate is even farther away. Returning
                // null here ends the search early.
                if (maxRange > 0 && dist > maxRange) return null;
                return loc;
            }
        } else {
            // Absteigend durchsuchen → ersten nach unten finden
            for (int i = column.size() - 1; i >= 0; i--) {
                Location loc = column.get(i);
                int dist = currentY - loc.getBlockY();
                if (dist <= 0) continue;
                if (minRange > 0 && dist < minRange) continue;
                if (maxRange > 0 && dist > maxRange) return null;
                return loc;
            }
        }
        // Reached when no elevator in that direction is at least minRange away.
        return null;
    }

    private boolean isOnCooldown(Player player) {
        Long last = cooldowns.get(player.getUniqueId());
        // A player with no entry is never on cooldown. With last = 1000 and now = 1400, 400 < 500
        // gives true.
        return last != null && (System.currentTimeMillis() - last) < COOLDOWN_MS;
    }

    private void setCooldown(Player player) {
        cooldowns.put(player.getUniqueId(), System.currentTimeMillis());
    }
}
