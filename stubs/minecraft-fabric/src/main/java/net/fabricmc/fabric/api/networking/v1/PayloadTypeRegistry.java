// Stand-in for Fabric API's PayloadTypeRegistry: which codec writes and reads each payload type.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry CLIENTBOUND_PLAY = new PayloadTypeRegistry();
    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND_PLAY;
    }

    /**
     * Returns nothing, while Fabric's register returns the registered type and codec; registering
     * a type twice throws, as in Fabric.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
                                                         StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        if (codecs.putIfAbsent(type, codec) != null) {
            throw new IllegalArgumentException("Packet type " + type.id() + " is already registered!");
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> StreamCodec<? super RegistryFriendlyByteBuf, T> get(CustomPacketPayload.Type<T> type) {
        StreamCodec<? super RegistryFriendlyByteBuf, ?> codec = codecs.get(type);
        if (codec == null) throw new IllegalArgumentException("Payload type " + type.id() + " is not registered");
        return (StreamCodec<? super RegistryFriendlyByteBuf, T>) codec;
    }

    /** A new game start in the same JVM begins with no payload types. */
    public void clear() {
        codecs.clear();
    }
}
