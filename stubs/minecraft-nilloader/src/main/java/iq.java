// Stand-in for 1.5.2's EntityPlayerMP (obfuscated iq): a player on the integrated server, with its server
// handler a.
public class iq extends qx {
    public final NetServerHandler a;

    public iq(yc world, String name, double x, double y, double z, NetServerHandler handler) {
        super(world, name, x, y, z);
        this.a = handler;
    }
}
