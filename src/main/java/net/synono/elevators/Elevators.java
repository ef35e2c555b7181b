/*
 * Plugin entry point. On enable it writes the default config, loads stored elevators, registers
 * the crafting recipes and then the listener. On disable it saves the elevator data once more.
 */
package net.synono.elevators;

import org.bukkit.plugin.java.JavaPlugin;

public final class Elevators extends JavaPlugin {

    private static Elevators instance;
    private ElevatorStorage storage;
    private RecipeManager recipeManager;

    @Override
    public void onEnable() {
        instance = this;

        saveDefaultConfig();

        storage = new ElevatorStorage(this);
        storage.load();

        recipeManager = new RecipeManager(this);
        recipeManager.registerRecipes();

        // The listener comes last because its constructor fetches the storage and recipe manager.
        getServer().getPluginManager().registerEvents(new ElevatorListener(this), this);

        getLogger().info("Elevators v" + getDescription().getVersion() + " aktiviert!");
    }

    @Override
    public void onDisable() {
        // storage is null if enabling failed before it was created.
        if (storage != null) {
            storage.save();
        }
        getLogger().info("Elevators deaktiviert!");
    }

    public static Elevators getInstance() {
        return instance;
    }

    public ElevatorStorage getStorage() {
        return storage;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
