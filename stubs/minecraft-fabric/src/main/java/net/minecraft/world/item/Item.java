// Stand-in for Minecraft's Item: an id, a stack size and default components.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.component.DataComponentType;

public record Item(String id, int maxStackSize, Map<DataComponentType<?>, Object> components) {
    /** "golden_apple" is shown as "Golden Apple". */
    public String displayName() {
        StringBuilder name = new StringBuilder();
        for (String word : id.split("_")) {
            name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
