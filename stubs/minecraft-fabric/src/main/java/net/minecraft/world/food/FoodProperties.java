// Stand-in for Minecraft's FoodProperties: hunger and saturation restored, and whether a full player may eat it.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
}
