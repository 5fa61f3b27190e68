// Stand-in for Minecraft's LivingEntity: active status effects.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/**
 * addEffect here overwrites an effect of the same kind, where Minecraft merges it with the one
 * already active.
 */
public abstract class LivingEntity extends Entity {
    private final Map<String, MobEffectInstance> effects = new LinkedHashMap<>();

    protected LivingEntity(Level level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.effect(), effect);
        return true;
    }

    public boolean removeAllEffects() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    public Map<String, MobEffectInstance> getActiveEffects() {
        return effects;
    }
}
