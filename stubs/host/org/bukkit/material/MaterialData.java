// Stand-in for Bukkit's MaterialData, not the real API: an item type with its data value.
package org.bukkit.material;

import java.util.Objects;

import org.bukkit.Material;

public class MaterialData {

    private final Material type;
    private final byte data;

    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MaterialData && ((MaterialData) other).type == type && ((MaterialData) other).data == data;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, data);
    }
}
