// Stand-in for Minecraft's Items: the items the host hands out, with the game's food values (saturation is
// nutrition x modifier x 2) and consume effects.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;

public final class Items {
    public static final Map<String, Item> BY_ID = new LinkedHashMap<>();
    private static final Consumable EAT = new Consumable(List.of());

    public static final Item AIR = item("air", 64, Map.of());
    public static final Item BREAD = food("bread", 64, new FoodProperties(5, 6.0f, false), EAT);
    public static final Item GOLDEN_APPLE = food("golden_apple", 64, new FoodProperties(4, 9.6f, true),
            new Consumable(List.of(new ApplyStatusEffectsConsumeEffect(List.of(
                    new MobEffectInstance("regeneration", 100, 1),
                    new MobEffectInstance("absorption", 2400, 0)), 1.0f))));
    public static final Item MUSHROOM_STEW = food("mushroom_stew", 1, new FoodProperties(6, 7.2f, false), EAT);
    public static final Item RABBIT_STEW = food("rabbit_stew", 1, new FoodProperties(10, 12.0f, false), EAT);
    public static final Item BEETROOT_SOUP = food("beetroot_soup", 1, new FoodProperties(6, 7.2f, false), EAT);
    /**
     * Every stew here has night vision for 100 ticks; Minecraft's default effect list is empty and
     * each stew gets effects when crafted.
     */
    public static final Item SUSPICIOUS_STEW = item("suspicious_stew", 1, Map.of(
            DataComponents.FOOD, new FoodProperties(6, 7.2f, true),
            DataComponents.CONSUMABLE, EAT,
            DataComponents.SUSPICIOUS_STEW_EFFECTS,
            new SuspiciousStewEffects(List.of(new SuspiciousStewEffects.Entry("night_vision", 100)))));
    /**
     * Milk here has no consume effects, unlike Minecraft's, which clears all status effects.
     */
    public static final Item MILK_BUCKET = item("milk_bucket", 1, Map.of(DataComponents.CONSUMABLE, new Consumable(List.of())));
    public static final Item STICK = item("stick", 64, Map.of());
    public static final Item BOWL = item("bowl", 64, Map.of());
    public static final Item BUCKET = item("bucket", 16, Map.of());

    private Items() {
    }

    private static Item food(String id, int maxStackSize, FoodProperties food, Consumable consumable) {
        return item(id, maxStackSize, Map.of(DataComponents.FOOD, food, DataComponents.CONSUMABLE, consumable));
    }

    private static Item item(String id, int maxStackSize, Map<DataComponentType<?>, Object> components) {
        Item item = new Item(id, maxStackSize, components);
        BY_ID.put(id, item);
        return item;
    }
}
