package me.valvitra.letyourfriendeating.logic;

import com.mojang.logging.LogUtils;

import me.valvitra.letyourfriendeating.api.FeedOutcome;
import me.valvitra.letyourfriendeating.api.FeedResult;
import me.valvitra.letyourfriendeating.config.LetYourFriendEatingConfig;
import me.valvitra.letyourfriendeating.data.FeedStatsSavedData;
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
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.item.consume_effects.ConsumeEffect;

import org.slf4j.Logger;

/**
 * Handles feeding logic for allowing one player to feed another player.
 * Applies validation and delegates special cases to SpecialFoodHandler.
 */
public class PlayerFeeder {
    private static final Logger LOGGER = LogUtils.getLogger();
    
    /**
     * Attempt to feed target from feeder.
     * Handles validation, cooldown, special food cases, and standard feeding logic.
     * 
     * @param feeder The player doing the feeding
     * @param target The player being fed
     * @param hand The hand being used
     * @return The interaction result of the feeding attempt
     */
    public static InteractionResult tryFeed(Player feeder, Player target, InteractionHand hand) {
        return tryFeedDetailed(feeder, target, hand).interactionResult();
    }

    public static InteractionResult tryFeedPlayer(Player feeder, Player target, InteractionHand hand) {
        return tryFeed(feeder, target, hand);
    }

    /**
     * Runs validation, then the special-food path, then standard feeding. Only a SUCCESS outcome
     * from validation moves on, and any other outcome is logged and returned unchanged. The
     * special path runs after validation, so it sees a server-side, living, non-spectator feeder
     * whose cooldown had passed.
     */
    public static FeedResult tryFeedDetailed(Player feeder, Player target, InteractionHand hand) {
        FeedResult validationResult = validateFeed(feeder, target, hand);
        if (validationResult.outcome() != FeedOutcome.SUCCESS) {
            logBlockedFeed(feeder, target, validationResult);
            return validationResult;
        }

        ItemStack food = feeder.getItemInHand(hand);
        InteractionResult specialResult = SpecialFoodHandler.tryHandleSpecialFood(feeder, target, food, hand);
        // A special handler answers PASS when the item is not special, or when it is special but
        // has no FOOD component, or the target is full and the item is not always-edible. Any of
        // these falls through to standard feeding.
        if (specialResult != InteractionResult.PASS) {
            if (specialResult == InteractionResult.SUCCESS) {
                recordStats(feeder, target);
                logSuccessfulFeed(feeder, target, food, "special");
                return FeedResult.success();
            }

            // Any non-PASS, non-SUCCESS answer from the special handler is treated as a cooldown
            // block. The handlers only return FAIL when the cooldown check fails.
            FeedResult cooldownResult = FeedResult.cooldown(CooldownManager.getRemaining(feeder.getUUID()));
            logBlockedFeed(feeder, target, cooldownResult);
            return cooldownResult;
        }

        return executeFeeding(feeder, target, food, hand);
    }
    
    /**
     * Comprehensive validation: checks all feeding conditions.
     * Ensures both players are valid, food exists, nutrition requirements met, and cooldown passed.
     */
    public static FeedResult validateFeed(Player feeder, Player target, InteractionHand hand) {
        // Null actors are checked first so that every later call can dereference both players.
        if (feeder == null || target == null) {
            return FeedResult.pass(FeedOutcome.INVALID_ACTORS);
        }

        if (feeder.level().isClientSide()) {
            return FeedResult.pass(FeedOutcome.CLIENT_SIDE);
        }

        if (hand == null) {
            return FeedResult.pass(FeedOutcome.INVALID_HAND);
        }

        // Feeding yourself is refused here. The spectator check covers only the feeder, and the
        // server-level check covers only the feeder's level.
        if (!validateBasicConditions(feeder, target)) {
            return FeedResult.pass(FeedOutcome.INVALID_ACTORS);
        }
        
        ItemStack food = feeder.getItemInHand(hand);
        
        if (food.isEmpty()) {
            return FeedResult.pass(FeedOutcome.EMPTY_HAND);
        }
        
        FoodProperties properties = food.get(DataComponents.FOOD);
        boolean isMilkBucket = SpecialFoodHandler.isMilkBucket(food);

        // Milk buckets are special cure items and should work even on non-food checks.
        if (properties == null && !isMilkBucket) {
            return FeedResult.pass(FeedOutcome.NOT_FOOD);
        }
        
        // Prevent feeding if target food bar is full (except special foods).
        if (!isMilkBucket && properties != null && target.getFoodData().getFoodLevel() >= 20) {
            if (!SpecialFoodHandler.canFeedWhenFull(food, properties)) {
                return FeedResult.pass(FeedOutcome.TARGET_FULL);
            }
        }
        
        // The cooldown is checked last, so a cooldown result is only reported once every other
        // condition holds.
        if (!validateCooldown(feeder)) {
            return FeedResult.cooldown(CooldownManager.getRemaining(feeder.getUUID()));
        }

        return FeedResult.success();
    }

    private static void recordStats(Player feeder, Player target) {
        // Stats are only written on a server level. On any other level the call does nothing.
        if (feeder.level() instanceof ServerLevel serverLevel) {
            FeedStatsSavedData stats = FeedStatsSavedData.get(serverLevel);
            stats.incrementFedCount(feeder.getUUID());
            stats.incrementEatenCount(target.getUUID());
        }
    }
    
    /**
     * Check basic player state conditions: valid players and not spectator.
     */
    private static boolean validateBasicConditions(Player feeder, Player target) {
        // Identity comparison, so this only catches the feeder and target being the same object.
        return feeder != target && 
               feeder.isAlive() && 
               target.isAlive() &&
               !feeder.isSpectator() &&
               feeder.level() instanceof ServerLevel;
    }
    
    /**
     * Validate cooldown for feeder.
     */
    private static boolean validateCooldown(Player feeder) {
        return CooldownManager.canFeed(feeder.getUUID());
    }
    
    /**
     * Execute standard feeding: record cooldown, feed player, apply effects, play feedback, consume item.
     */
    private static FeedResult executeFeeding(Player feeder, Player target, ItemStack food, InteractionHand hand) {
        // Record cooldown
        CooldownManager.recordFeed(feeder.getUUID());

        // Stats are counted once per feed, here for the standard path and in tryFeedDetailed for
        // the special path.
        recordStats(feeder, target);
        
        // Feed player
        feedPlayer(target, food);
        
        // Apply effects
        applyFoodEffects(target, food);
        
        // Play feedback
        playFoodEffects(target);
        
        // Animate feeder hand
        feeder.swing(hand, true);
        
        // Consume item (unless creative)
        consumeItem(feeder, food);
        logSuccessfulFeed(feeder, target, food, "standard");

        return FeedResult.success();
    }
    
    /**
     * Consume one item from stack (unless creative mode).
     */
    private static void consumeItem(Player feeder, ItemStack food) {
        // Creative feeders keep the item.
        if (!feeder.isCreative()) {
            food.shrink(1);
        }
    }
    
    /**
     * Apply nutrition values to target's food bar and saturation.
     */
    private static void feedPlayer(Player target, ItemStack food) {
        FoodProperties properties = food.get(DataComponents.FOOD);
        
        if (properties != null) {
            // Apply nutrition and saturation
            target.getFoodData().eat(properties.nutrition(), properties.saturation());
        }
    }
    
    /**
     * Apply status effects from the food item to target.
     * Includes random heart particle effect for visual feedback.
     */
    private static void applyFoodEffects(Player target, ItemStack food) {
        // Early return if target or food is invalid
        if (target == null || food == null) {
            return;
        }
        
        // Get consumable component if available
        Consumable consumable = food.get(DataComponents.CONSUMABLE);
        
        // If food has consume effects, apply them
        if (consumable != null) {
            // The heart roll happens only for items with a CONSUMABLE component, and then only 5%
            // of the time.
            applyConsumeEffects(target, food, consumable);
            spawnRandomHeartParticles(target);
        }
    }
    
    /**
     * Apply all consume effects from the consumable component.
     */
    private static void applyConsumeEffects(Player target, ItemStack food, Consumable consumable) {
        RandomSource random = target.getRandom();
        
        for (ConsumeEffect effect : consumable.onConsumeEffects()) {
            // Status effects are rolled here against the target's random source, instead of being
            // handed to the effect's own apply. Each entry rolls once, and all of its effects are
            // granted together.
            if (effect instanceof ApplyStatusEffectsConsumeEffect statusEffect) {
                applyStatusEffect(target, statusEffect, random);
            } else {
                // Let other effects handle themselves
                effect.apply(target.level(), food, target);
            }
        }
    }
    
    /**
     * Apply a status effect based on its probability.
     */
    private static void applyStatusEffect(Player target, ApplyStatusEffectsConsumeEffect statusEffect, RandomSource random) {
        // For example, a probability of 0.3 is granted when nextFloat() returns a value in [0,
        // 0.3). A probability of 1.0 always applies.
        if (random.nextFloat() < statusEffect.probability()) {
            statusEffect.effects().forEach(instance -> target.addEffect(new MobEffectInstance(instance)));
        }
    }
    
    /**
     * Spawn random heart particles (5% chance).
     */
    private static void spawnRandomHeartParticles(Player target) {
        if (target.getRandom().nextFloat() < 0.05f) {
            if (target.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(
                    ParticleTypes.HEART,
                    target.getX(),
                    target.getY() + 1.0,
                    target.getZ(),
                    5,          // count: particle count
                    0.5,        // xOffset: horizontal spread
                    0.5,        // yOffset: vertical spread
                    0.5,        // zOffset: depth spread
                    0.0         // speed: movement speed
                );
            }
        }
    }
    
    /**
     * Play feedback sounds and particles when feeding succeeds.
     */
    private static void playFoodEffects(Player target) {
        if (target == null) {
            return;
        }
        
        // Play burp sound with slight pitch variation
        playBurpSound(target);
        
        // Spawn happy villager particles
        spawnHappyVillagerParticles(target);
    }
    
    /**
     * Play burp sound when player is fed.
     */
    private static void playBurpSound(Player target) {
        try {
            // nextFloat() is in [0, 1), so the pitch falls in [0.9, 1.1).
            float pitch = 0.9f + target.getRandom().nextFloat() * 0.2f;  // Pitch between 0.9-1.1
            target.playSound(SoundEvents.PLAYER_BURP, 1.0f, pitch);
        } catch (Exception e) {
            // Sound failures are swallowed, so a failed sound never stops a feed that has already
            // been applied. They are only logged when debug is on.
            if (LetYourFriendEatingConfig.isDebugEnabled()) {
                LOGGER.info("Failed to play feed sound for {}.", target.getScoreboardName(), e);
            }
        }
    }
    
    /**
     * Spawn happy villager particles when player is fed.
     */
    private static void spawnHappyVillagerParticles(Player target) {
        if (target.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(
                ParticleTypes.HAPPY_VILLAGER,
                target.getX(),
                target.getY() + 1.0,
                target.getZ(),
                5,          // count: particle count
                0.5,        // xOffset: horizontal spread
                0.5,        // yOffset: vertical spread
                0.5,        // zOffset: depth spread
                0.0         // speed: movement speed
            );
        }
    }

    private static void logBlockedFeed(Player feeder, Player target, FeedResult result) {
        // The debug check comes first so that player names are not built when debug is off.
        if (!LetYourFriendEatingConfig.isDebugEnabled()) {
            return;
        }

        LOGGER.info(
            "Blocked feed attempt: feeder={}, target={}, outcome={}, remainingCooldown={} ms.",
            playerName(feeder),
            playerName(target),
            result.outcome(),
            result.remainingCooldownMs()
        );
    }

    private static void logSuccessfulFeed(Player feeder, Player target, ItemStack food, String mode) {
        if (!LetYourFriendEatingConfig.isDebugEnabled()) {
            return;
        }

        LOGGER.info(
            "Completed {} feed: feeder={}, target={}, item={}, remainingStack={}.",
            mode,
            playerName(feeder),
            playerName(target),
            food.getItem(),
            food.getCount()
        );
    }

    private static String playerName(Player player) {
        // Null-safe, because the logging helpers can be given either player unchecked.
        return player == null ? "<null>" : player.getScoreboardName();
    }
}
