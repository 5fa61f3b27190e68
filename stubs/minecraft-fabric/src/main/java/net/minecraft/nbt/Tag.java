// Stand-in for Minecraft's NBT Tag: a typed value written to and read from a binary stream.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();

    void write(DataOutput out) throws IOException;

    static void writeNamed(DataOutput out, Tag tag) throws IOException {
        out.writeByte(tag.getId());
        tag.write(out);
    }

    static Tag read(DataInput in) throws IOException {
        byte id = in.readByte();
        return switch (id) {
            case 3 -> new IntTag(in.readInt());
            case 4 -> new LongTag(in.readLong());
            case 9 -> ListTag.read(in);
            case 10 -> CompoundTag.read(in);
            default -> throw new IOException("Unknown tag id " + id);
        };
    }
}
