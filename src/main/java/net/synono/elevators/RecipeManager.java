/*
 * Builds the marked elevator items and registers one shaped crafting recipe per dye colour. Each
 * item carries its DyeColor name in a persistent-data entry under elevatorKey, which the placement
 * handler reads back to register the block. The display name, lore and optional custom model data
 * come from this class and the plugin config.
 */
package net.synono.elevators;

import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.persistence.PersistentDataType;

public class RecipeManager {

    private final Elevators plugin;
    private final NamespacedKey elevatorKey;

    public RecipeManager(Elevators plugin) {
        this.plugin = plugin;
        // The key lives in this plugin's namespace, and its string value is a DyeColor constant
        // name.
        this.elevatorKey = new NamespacedKey(plugin, "elevator_color");
    }

    public NamespacedKey getElevatorKey() {
        return elevatorKey;
    }

    public void registerRecipes() {
        for (DyeColor color : DyeColor.values()) {
            Material wool = Material.getMaterial(color.name() + "_WOOL");
            // Colours whose name has no matching "<COLOR>_WOOL" material get no recipe.
            if (wool == null) continue;

            NamespacedKey recipeKey = new NamespacedKey(plugin, "elevator_" + color.name().toLowerCase());

            // Sicherheit: alten Rezept-Eintrag entfernen falls vorhanden
            plugin.getServer().removeRecipe(recipeKey);

            ItemStack result = createElevatorItem(color);
            // Each recipe key is "elevator_" plus the lower-case colour name, for example
            // "elevator_red".
            ShapedRecipe recipe = new ShapedRecipe(recipeKey, result);

            // Shape:  W W W
            //         W E W
            //         W W W
            recipe.shape("WWW", "WEW", "WWW");
            recipe.setIngredient('W', wool);
            recipe.setIngredient('E', Material.ENDER_PEARL);

            plugin.getServer().addRecipe(recipe);
        }
        plugin.getLogger().info("16 Aufzugs-Crafting-Rezepte registriert.");
    }

    public ItemStack createElevatorItem(DyeColor color) {
        Material wool = Material.getMaterial(color.name() + "_WOOL");
        // If no wool material matches, the item falls back to white wool while keeping the
        // requested colour in its marker.
        if (wool == null) wool = Material.WHITE_WOOL;

        ItemStack item = new ItemStack(wool);
        var meta = item.getItemMeta();

        meta.setDisplayName("§6" + getGermanColorName(color) + " Aufzug");
        meta.setLore(List.of(
            "§7► §fSpringe §7auf dem Block zum §aHochfahren",
            "§7► §fSchleiche §7auf dem Block zum §cRunterfahren",
            "§8[Aufzug]"
        ));

        // Custom Model Data aus Config laden (0 = kein CMD)
        int modelData = plugin.getConfig().getInt("custom-model-data." + color.name(), 0);
        if (modelData > 0) {
            meta.setCustomModelData(modelData);
        }

        // Farb-Identifikator auf dem Meta speichern (für Erkennung beim Platzieren)
        meta.getPersistentDataContainer().set(elevatorKey, PersistentDataType.STRING, color.name());

        // getItemMeta returns a copy, so the changes only take effect once written back here.
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Maps each of the 16 colour constants to the German adjective that precedes " Aufzug" in the
     * display name.
     */
    private String getGermanColorName(DyeColor color) {
        return switch (color) {
            case WHITE      -> "Weißer";
            case ORANGE     -> "Orangener";
            case MAGENTA    -> "Magentafarbener";
            case LIGHT_BLUE -> "Hellblauer";
            case YELLOW     -> "Gelber";
            case LIME       -> "Limettener";
            case PINK       -> "Pinker";
            case GRAY       -> "Grauer";
            case LIGHT_GRAY -> "Hellgrauer";
            case CYAN       -> "Türkiser";
            case PURPLE     -> "Violetter";
            case BLUE       -> "Blauer";
            case BROWN      -> "Brauner";
            case GREEN      -> "Grüner";
            case RED        -> "Roter";
            case BLACK      -> "Schwarzer";
        };
    }
}
