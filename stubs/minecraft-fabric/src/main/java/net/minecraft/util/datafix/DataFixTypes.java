// Stand-in for Minecraft's DataFixTypes: which data fixer upgrades a saved file (none run here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
