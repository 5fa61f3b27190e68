// Stand-in for Minecraft's HolderLookup: registry lookups handed to NBT readers and writers.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
