// Stand-in for 1.5.2's ItemStack: stack size a, item b(), use action u().
public class ItemStack {
    public int a;
    private final Item item;

    public ItemStack(Item item, int size) {
        this.item = item;
        this.a = size;
    }

    public Item b() {
        return item;
    }

    public EnumAction u() {
        return item.action;
    }

    @Override
    public String toString() {
        return a + " x " + item;
    }
}
