/*
 * Keeps the set of elevator blocks in memory as a map from a world-UUID-plus-block-coordinates
 * string to the wool colour, and mirrors it to elevators.yml in the plugin's data folder. Every
 * add and remove rewrites the whole file. load replaces the map from the file at startup.
 * getElevatorsInColumn turns stored keys back into Locations for the teleport search.
 */
package net.synono.elevators;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;

public class ElevatorStorage {

    private final Elevators plugin;
    private final File dataFile;

    // Schlüssel: "worldUUID,x,y,z"  →  Farbe des Wollblocks
    private final Map<String, DyeColor> elevators = new HashMap<>();

    public ElevatorStorage(Elevators plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "elevators.yml");
    }

    // -------------------------------------------------------------------------
    // Öffentliche API
    // -------------------------------------------------------------------------

    public void addElevator(Location loc, DyeColor color) {
        elevators.put(toKey(loc), color);
        // The file is rewritten synchronously on every change, not batched.
        save();
    }

    public void removeElevator(Location loc) {
        elevators.remove(toKey(loc));
        save();
    }

    /**
     * Keys use block coordinates, so any position inside the same block matches.
     */
    public boolean isElevator(Location loc) {
        return elevators.containsKey(toKey(loc));
    }

    public DyeColor getColor(Location loc) {
        // Returns null for a location that is not registered.
        return elevators.get(toKey(loc));
    }

    /**
     * Gibt alle Aufzugs-Locations zurück, die in der gleichen (X, Z)-Spalte
     * der Welt liegen, aufsteigend nach Y sortiert.
     */
    public List<Location> getElevatorsInColumn(World world, int x, int z) {
        // Every stored key is parsed on each call, so the cost grows with the total number of
        // elevators. Keys whose world is not loaded, or that are malformed, are skipped but stay
        // in the map and in the file.
        List<Location> result = new ArrayList<>();
        for (String key : elevators.keySet()) {
            Location loc = fromKey(key);
            if (loc == null) continue;
            if (!world.equals(loc.getWorld())) continue;
            if (loc.getBlockX() != x || loc.getBlockZ() != z) continue;
            result.add(loc);
        }
        result.sort(Comparator.comparingInt(Location::getBlockY));
        return result;
    }

    // -------------------------------------------------------------------------
    // Laden / Speichern
    // -------------------------------------------------------------------------

    public void load() {
        // Without a file the map is left as it is, which is empty at startup.
        if (!dataFile.exists()) return;

        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile);
        // The map is cleared only once a file exists, so the file fully replaces memory.
        elevators.clear();

        var section = config.getConfigurationSection("elevators");
        if (section == null) return;

        for (String key : section.getKeys(false)) {
            String colorName = section.getString(key);
            if (colorName == null) continue;
            try {
                // Entries with an unknown colour name are dropped. Because save writes from the
                // map, they vanish from the file at the next save.
                elevators.put(key, DyeColor.valueOf(colorName));
            } catch (IllegalArgumentException ignored) {}
        }
        plugin.getLogger().info(elevators.size() + " Aufzugsblöcke geladen.");
    }

    public void save() {
        // A fresh configuration built from the map makes the file an exact copy of memory. Stale
        // file entries are not merged back in.
        YamlConfiguration config = new YamlConfiguration();
        for (var entry : elevators.entrySet()) {
            // Keys contain commas but no dots, so each stays a single path segment under
            // "elevators".
            config.set("elevators." + entry.getKey(), entry.getValue().name());
        }
        try {
            config.save(dataFile);
        } catch (IOException ex) {
            // A failed write is only logged, and the in-memory change is kept.
            plugin.getLogger().severe("Fehler beim Speichern der Aufzüge: " + ex.getMessage());
        }
    }

    // -------------------------------------------------------------------------
    // Hilfsmethoden
    // -------------------------------------------------------------------------

    private String toKey(Location loc) {
        // Example key: "<world-uuid>,10,64,-3".
        return loc.getWorld().getUID() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
    }

    private Location fromKey(String key) {
        String[] parts = key.split(",");
        if (parts.length != 4) return null;
        try {
            World world = Bukkit.getWorld(UUID.fromString(parts[0]));
            if (world == null) return null;
            int x = Integer.parseInt(parts[1]);
            int y = Integer.parseInt(parts[2]);
            int z = Integer.parseInt(parts[3]);
            return new Location(world, x, y, z);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
