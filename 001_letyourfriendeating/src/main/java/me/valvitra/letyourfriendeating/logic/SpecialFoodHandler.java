/*
 * Recognizes three kinds of special items and feeds them from one player to another with custom
 * handling: items whose hover name contains "eternal" or "infinite", the four vanilla stews and
 * soups, and milk buckets. tryHandleSpecialFood checks these kinds in that order and hands the
 * item to one handler. Each handler first asks CooldownManager whether the feeder may feed,
 * returning FAIL if not. It then records the feed before applying nutrition, effects, sound and
 * particles. PASS tells the caller to fall back to its own standard feeding; the handlers share
 * helpers for nutrition, consume effects and feedback.
 */
package me.valvitra.letyourfriendeating.logic;

import com.mojang.logging.LogUtils;

import me.valvitra.letyourfriendeating.config.LetYourFriendEatingConfig;
import me.valvitra.letyourfriendeating.manager.CooldownManager;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.item.consume_effects.ConsumeEffect;

import org.slf4j.Logger;

/**
 * Handles special food interactions that require custom behavior beyond standard feeding.
 * Includes: eternal foods, stews and soups, and milk buckets.
 */
public class SpecialFoodHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    
    /**
     * Attempt to handle special food types that need custom logic.
     * Returns SUCCESS if handled, PASS if not special,  or FAIL if blocked.
     * 
     * @param feeder The player doing the feeding
     * @param target The player being fed
     * @param food The food ItemStack
     * @param hand The interaction hand
     * @return InteractionResult indicating success/fail/pass status
     */
    public static InteractionResult tryHandleSpecialFood(Player feeder, Player target, ItemStack food, InteractionHand hand) {
        // Null or empty stacks are not special; PASS lets the caller continue with its own checks.
        if (food == null || food.isEmpty()) {
            return InteractionResult.PASS;
        }

        // The name test runs first, so a stew renamed "Eternal Stew" takes the eternal path and is
        // neither shrunk nor swapped for a bowl.
        if (isEternalFood(food)) {
            return handleEternalFood(feeder, target, food, hand);
        }

        if (isStew(food)) {
            return handleStew(feeder, target, food, hand);
        }

        if (isMilkBucket(food)) {
            return handleMilkBucket(feeder, target, food, hand);
        }
        
        // Not a special food
        return InteractionResult.PASS;
    }

    /**
     * Whether a food can be fed even when target hunger is full.
     */
    public static boolean canFeedWhenFull(ItemStack food, FoodProperties properties) {
        // canAlwaysEat must also hold, so an eternal-named bread without it still returns false
        // and a full target blocks it.
        return properties.canAlwaysEat() && (isEternalFood(food) || isStew(food));
    }

    public static boolean isMilkBucket(ItemStack food) {
        return food != null && food.getItem() == Items.MILK_BUCKET;
    }

    private static boolean isEternalFood(ItemStack food) {
        if (food == null || food.isEmpty()) {
            return false;
        }

        // Any item renamed with "eternal" or "infinite", in any letter case, counts, because the
        // match is on the lowercased display name.
        String displayName = food.getHoverName().getString().toLowerCase();
        return displayName.contains("eternal") || displayName.contains("infinite");
    }

    private static boolean isStew(ItemStack food) {
        return food != null && (
            food.getItem() == Items.MUSHROOM_STEW
            || food.getItem() == Items.RABBIT_STEW
            || food.getItem() == Items.BEETROOT_SOUP
            || food.getItem() == Items.SUSPICIOUS_STEW
        );
    }

    /**
     * The stack is never shrunk here, so eternal food can be fed again and again, limited only by
     * the cooldown.
     */
    private static InteractionResult handleEternalFood(Player feeder, Player target, ItemStack food, InteractionHand hand) {
        if (!CooldownManager.canFeed(feeder.getUUID())) {
            return InteractionResult.FAIL;
        }

        FoodProperties properties = food.get(DataComponents.FOOD);
        // PASS rather than FAIL lets the caller treat the item normally; no cooldown has been
        // recorded yet at this point.
        if (properties == null) {
            return InteractionResult.PASS;
        }

        // A full target (food level 20) is refused with PASS unless the food has canAlwaysEat,
        // matching the caller's full-bar rule.
        if (target.getFoodData().getFoodLevel() >= 20 && !properties.canAlwaysEat()) {
            return InteractionResult.PASS;
        }

        // Recording before effects are applied means any repeat call inside the cooldown window
        // gets FAIL from the check above.
        CooldownManager.recordFeed(feeder.getUUID());
        applyNutrition(target, food);
        applyEffects(target, food);
        playEffects(target, true);
        feeder.swing(hand, true);

        return InteractionResult.SUCCESS;
    }

    private static InteractionResult handleStew(Player feeder, Player target, ItemStack food, InteractionHand hand) {
        if (!CooldownManager.canFeed(feeder.getUUID())) {
            return InteractionResult.FAIL;
        }

        FoodProperties properties = food.get(DataComponents.FOOD);
        if (properties == null) {
            return InteractionResult.PASS;
        }

        if (target.getFoodData().getFoodLevel() >= 20 && !properties.canAlwaysEat()) {
            return InteractionResult.PASS;
        }

        CooldownManager.recordFeed(feeder.getUUID());
        applyNutrition(target, food);
        applyEffects(target, food);

        // Suspicious stew keeps its effects in a separate component that applyEffects does not
        // read, so it needs this extra pass.
        if (food.getItem() == Items.SUSPICIOUS_STEW) {
            applySuspiciousStewEffects(target, food);
        }

        playEffects(target, true);
        feeder.swing(hand, true);

        // A single stew shrinks to an empty stack, so the bowl takes its place in the same hand;
        // if more remain, the bowl goes to the inventory, or is dropped when the inventory is
        // full.
        if (!feeder.isCreative()) {
            food.shrink(1);
            ItemStack bowl = new ItemStack(Items.BOWL);
            if (food.isEmpty()) {
                feeder.setItemInHand(hand, bowl);
            } else if (!feeder.getInventory().add(bowl)) {
                feeder.drop(bowl, false);
            }
        }

        return InteractionResult.SUCCESS;
    }

    /**
     * Milk skips the food and full-bar checks: it clears every effect on the target and plays a
     * drink sound instead of a burp.
     */
    private static InteractionResult handleMilkBucket(Player feeder, Player target, ItemStack food, InteractionHand hand) {
        if (!CooldownManager.canFeed(feeder.getUUID())) {
            return InteractionResult.FAIL;
        }

        CooldownManager.recordFeed(feeder.getUUID());
        target.removeAllEffects();
        playEffects(target, false);
        feeder.swing(hand, true);

        if (!feeder.isCreative()) {
            food.shrink(1);
            ItemStack bucket = new ItemStack(Items.BUCKET);
            if (food.isEmpty()) {
                feeder.setItemInHand(hand, bucket);
            } else if (!feeder.getInventory().add(bucket)) {
                feeder.drop(bucket, false);
            }
        }

        return InteractionResult.SUCCESS;
    }

    private static void applyNutrition(Player target, ItemStack food) {
        FoodProperties properties = food.get(DataComponents.FOOD);
        if (properties != null) {
            target.getFoodData().eat(properties.nutrition(), properties.saturation());
        }
    }

    private static void applyEffects(Player target, ItemStack food) {
        Consumable consumable = food.get(DataComponents.CONSUMABLE);
        if (consumable == null) {
            return;
        }

        RandomSource random = target.getRandom();
        for (ConsumeEffect effect : consumable.onConsumeEffects()) {
            if (effect instanceof ApplyStatusEffectsConsumeEffect statusEffect) {
                // nextFloat returns a value in [0, 1), so probability 1.0 always applies and 0.3
                // applies about three times in ten.
                if (random.nextFloat() < statusEffect.probability()) {
                    // Each listed instance is copied into a new MobEffectInstance before it is
                    // added to the target.
                    statusEffect.effects().forEach(instance -> target.addEffect(new MobEffectInstance(instance)));
                }
            } else {
                // Non-status consume effects run with the target as the consumer, as if the target
                // had eaten the item.
                effect.apply(target.level(), food, target);
            }
        }
    }

    private static void applySuspiciousStewEffects(Player target, ItemStack food) {
        SuspiciousStewEffects stewEffects = food.get(DataComponents.SUSPICIOUS_STEW_EFFECTS);
        if (stewEffects == null) {
            return;
        }

        for (SuspiciousStewEffects.Entry entry : stewEffects.effects()) {
            target.addEffect(entry.createEffectInstance());
        }
    }

    private static void playEffects(Player target, boolean consumeSound) {
        try {
            if (consumeSound) {
                // The pitch ranges from 0.9 up to just under 1.1.
                float pitch = 0.9f + target.getRandom().nextFloat() * 0.2f;
                target.playSound(SoundEvents.PLAYER_BURP, 1.0f, pitch);
            } else {
                target.playSound(SoundEvents.GENERIC_DRINK.value(), 0.5f, 1.0f);
            }
        } catch (Exception e) {
            // Sound failures are swallowed and logged only in debug mode, so the particles below
            // still spawn.
            if (LetYourFriendEatingConfig.isDebugEnabled()) {
                LOGGER.info("Failed to play special feed effects for {}.", target.getScoreboardName(), e);
            }
        }

        // Five particles are sent one block above the target's feet, spread 0.5 blocks on each
        // axis, and only on a server level.
        if (target.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(
                ParticleTypes.HAPPY_VILLAGER,
                target.getX(),
                target.getY() + 1.0,
                target.getZ(),
                5,
                0.5,
                0.5,
                0.5,
                0.0
            );
        }
    }
}
