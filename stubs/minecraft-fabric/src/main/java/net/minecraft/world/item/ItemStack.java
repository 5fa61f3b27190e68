// Stand-in for Minecraft's ItemStack: an item, a count and an optional custom name.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private String customName;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        // Keeps the item at count zero; Minecraft returns air for empty stacks.
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public void grow(int amount) {
        count += amount;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        // Reads only the item's defaults; Minecraft applies the stack's own component changes
        // first.
        return (T) item.components().get(type);
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public Component getHoverName() {
        return Component.literal(customName != null ? customName : item.displayName());
    }

    public boolean isSameItemSameName(ItemStack other) {
        return item == other.item && java.util.Objects.equals(customName, other.customName);
    }

    public ItemStack copyWithCount(int newCount) {
        ItemStack copy = new ItemStack(item, newCount);
        copy.customName = customName;
        return copy;
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + item.id() + (customName != null ? " \"" + customName + "\"" : "");
    }
}
