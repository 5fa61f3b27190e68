// Stand-in for Minecraft's ParticleTypes: the particles this mod shows.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType HEART = new SimpleParticleType(Identifier.fromNamespaceAndPath("minecraft", "heart"));
    public static final SimpleParticleType HAPPY_VILLAGER =
            new SimpleParticleType(Identifier.fromNamespaceAndPath("minecraft", "happy_villager"));

    private ParticleTypes() {
    }
}
