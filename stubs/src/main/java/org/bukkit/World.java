// Stands in for the Paper server API.
package org.bukkit;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
    private final UUID uid;
    private final PrintStream out;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    public final List<ItemStack> dropped = new ArrayList<>();

    public World(String name, PrintStream out) {
        this.uid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        this.out = out;
    }

    public UUID getUID() { return uid; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Material getType(int x, int y, int z) { return blocks.getOrDefault(List.of(x, y, z), Material.AIR); }

    public void setType(int x, int y, int z, Material type) { blocks.put(List.of(x, y, z), type); }

    /**
     * Only records and prints the stack; Bukkit spawns it as an item entity at a slightly random
     * spot.
     */
    public void dropItemNaturally(Location loc, ItemStack item) {
        dropped.add(item);
        out.println("Dropped at " + loc.getX() + " " + loc.getY() + " " + loc.getZ() + ": " + item);
    }
}
