// Stands in for the Paper server API.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    protected final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    protected final World world;

    public Server(World world) { this.world = world; }

    public PluginManager getPluginManager() { return pluginManager; }

    /**
     * Knows only the world passed to the constructor; any other UID gives null.
     */
    public World getWorld(UUID uid) { return world.getUID().equals(uid) ? world : null; }

    public boolean addRecipe(ShapedRecipe recipe) { return recipes.putIfAbsent(recipe.getKey(), recipe) == null; }

    public boolean removeRecipe(NamespacedKey key) { return recipes.remove(key) != null; }
}
