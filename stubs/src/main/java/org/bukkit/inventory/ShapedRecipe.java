// Stands in for the Paper server API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new HashMap<>();
    private String[] shape;

    public ShapedRecipe(NamespacedKey key, ItemStack result) { this.key = key; this.result = result; }

    public NamespacedKey getKey() { return key; }

    public ItemStack getResult() { return result; }

    public String[] getShape() { return shape; }

    /**
     * The live Material map; Bukkit returns a copy holding ItemStack values.
     */
    public Map<Character, Material> getIngredientMap() { return ingredients; }

    public ShapedRecipe shape(String... shape) { this.shape = shape; return this; }

    public ShapedRecipe setIngredient(char key, Material ingredient) { ingredients.put(key, ingredient); return this; }
}
