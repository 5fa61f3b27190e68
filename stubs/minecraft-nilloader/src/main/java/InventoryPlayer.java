// Stand-in for 1.5.2's InventoryPlayer: slots a, selected hotbar slot c, changed flag e.
public class InventoryPlayer {
    public final ItemStack[] a = new ItemStack[36];
    public int c;
    public boolean e;
}
