// Stand-in for Minecraft's SoundEvents: the sounds this mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent PLAYER_BURP = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "entity.player.burp"));
    public static final Holder<SoundEvent> GENERIC_DRINK =
            () -> new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "entity.generic.drink"));

    private SoundEvents() {
    }
}
