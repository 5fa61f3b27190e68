// Stand-in for Minecraft's ListTag: an ordered list of tags.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each element is written with its own type id here, whereas Minecraft writes one type id for the
 * whole list.
 */
public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public int size() {
        return list.size();
    }

    public Tag get(int index) {
        return list.get(index);
    }

    public boolean add(Tag tag) {
        return list.add(tag);
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(list.size());
        for (Tag tag : list) Tag.writeNamed(out, tag);
    }

    static ListTag read(DataInput in) throws IOException {
        ListTag tag = new ListTag();
        for (int i = in.readInt(); i > 0; i--) tag.add(Tag.read(in));
        return tag;
    }
}
