// Stand-in for 1.5.2's EntityPlayer (obfuscated qx): world p, position t/u/v, inventory bJ, held stack bD(),
// food stats cc(), look vector Z(), using-item bM(), creative cf(), name an() and sounds a(String,float,float).
public class qx {
    public final yc p;
    public double t;
    public double u;
    public double v;
    public final InventoryPlayer bJ = new InventoryPlayer();
    public volatile boolean usingItem;
    public volatile boolean creative;
    private final FoodStats foodStats = new FoodStats();
    private final String name;
    private volatile Vec3 look = new Vec3(1, 0, 0);

    public qx(yc world, String name, double x, double y, double z) {
        this.p = world;
        this.name = name;
        this.t = x;
        this.u = y;
        this.v = z;
    }

    public String an() {
        return name;
    }

    public ItemStack bD() {
        return bJ.a[bJ.c];
    }

    public FoodStats cc() {
        return foodStats;
    }

    public Vec3 Z() {
        return look;
    }

    /** Turns to face the other player. */
    public void lookAt(qx other) {
        look = new Vec3(other.t - t, other.u - u, other.v - v);
    }

    public boolean bM() {
        return usingItem;
    }

    public boolean cf() {
        return creative;
    }

    public void a(String sound, float volume, float pitch) {
        System.out.printf("sound %s at %s (volume %.1f, pitch %.2f)%n", sound, name, volume, pitch);
    }
}
