// Stand-in for 1.5.2's NetServerHandler: a server player's connection, network manager b.
public class NetServerHandler {
    public ce b;

    public NetServerHandler(ce networkManager) {
        this.b = networkManager;
    }
}
