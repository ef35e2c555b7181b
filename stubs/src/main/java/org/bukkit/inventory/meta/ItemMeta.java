// Stands in for the Paper server API.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private final PersistentDataContainer container = new PersistentDataContainer();
    private String displayName;
    private List<String> lore;
    private Integer customModelData;

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public List<String> getLore() { return lore; }

    public void setLore(List<String> lore) { this.lore = lore; }

    /**
     * Null when unset; Bukkit's returns int and throws unless hasCustomModelData.
     */
    public Integer getCustomModelData() { return customModelData; }

    public void setCustomModelData(Integer customModelData) { this.customModelData = customModelData; }

    public PersistentDataContainer getPersistentDataContainer() { return container; }
}
