// Stand-in for Minecraft's ByteBufCodecs: codecs for plain values on a Netty buffer.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public void encode(ByteBuf buf, Boolean value) {
            buf.writeBoolean(value);
        }

        @Override
        public Boolean decode(ByteBuf buf) {
            return buf.readBoolean();
        }
    };

    public static final StreamCodec<ByteBuf, Integer> INT = new StreamCodec<>() {
        @Override
        public void encode(ByteBuf buf, Integer value) {
            buf.writeInt(value);
        }

        @Override
        public Integer decode(ByteBuf buf) {
            return buf.readInt();
        }
    };

    private ByteBufCodecs() {
    }
}
