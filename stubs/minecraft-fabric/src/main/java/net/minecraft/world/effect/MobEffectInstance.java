// Stand-in for Minecraft's MobEffectInstance: an effect, its length in ticks and its amplifier.
package net.minecraft.world.effect;

public record MobEffectInstance(String effect, int duration, int amplifier) {
    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier);
    }

    @Override
    public String toString() {
        return effect + " " + duration + " ticks" + (amplifier > 0 ? " amplifier " + amplifier : "");
    }
}
