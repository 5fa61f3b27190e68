// Stand-in for Minecraft's Entity: identity, level, position, randomness and sounds.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/**
 * Position is fixed at 0, 64, 0 and isAlive always answers true, unlike Minecraft, where entities
 * move and die.
 */
public abstract class Entity {
    private final Level level;
    private final String name;
    private final UUID uuid;
    private final RandomSource random = RandomSource.create();
    private final double x = 0.0;
    private final double y = 64.0;
    private final double z = 0.0;

    protected Entity(Level level, String name, UUID uuid) {
        this.level = level;
        this.name = name;
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public String getScoreboardName() {
        return name;
    }

    public boolean isAlive() {
        return true;
    }

    public RandomSource getRandom() {
        return random;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        System.out.printf("sound %s at %s (volume %.1f, pitch %.2f)%n", sound.location(), name, volume, pitch);
    }
}
