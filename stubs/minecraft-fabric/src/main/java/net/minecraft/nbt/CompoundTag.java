// Stand-in for Minecraft's CompoundTag: named tags; typed reads answer empty when the key is missing or of
// another type.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Unlike Minecraft's NBT, write puts an entry count first and no end tag last, and getInt or
 * getLong answer empty for a number of the other width instead of converting it.
 */
public class CompoundTag implements Tag {
    /** A compound is already in the storage's form, so it passes through unchanged. */
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        @Override
        public Object encode(CompoundTag value) {
            return value;
        }

        @Override
        public CompoundTag decode(Object encoded) {
            return (CompoundTag) encoded;
        }
    };

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag get(String key) {
        return tags.get(key);
    }

    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public void putInt(String key, int value) {
        tags.put(key, new IntTag(value));
    }

    public void putLong(String key, long value) {
        tags.put(key, new LongTag(value));
    }

    public Optional<Integer> getInt(String key) {
        return tags.get(key) instanceof IntTag tag ? Optional.of(tag.value()) : Optional.empty();
    }

    public Optional<Long> getLong(String key) {
        return tags.get(key) instanceof LongTag tag ? Optional.of(tag.value()) : Optional.empty();
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(tags.size());
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeUTF(entry.getKey());
            Tag.writeNamed(out, entry.getValue());
        }
    }

    static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int i = in.readInt(); i > 0; i--) tag.put(in.readUTF(), Tag.read(in));
        return tag;
    }
}
