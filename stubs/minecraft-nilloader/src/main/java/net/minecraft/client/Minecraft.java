// Stand-in for the 1.5.2 Minecraft client: x() is the running client; h the local player, Z the integrated
// server (null on a remote server), r() the client's send queue. They hold obfuscated classes of the unnamed
// package, which a named package cannot name, so the fields are Objects.
package net.minecraft.client;

public class Minecraft {
    private static volatile Minecraft instance;
    public volatile Object h;
    public Object Z;
    public Object sendQueue;

    public static Minecraft x() {
        return instance;
    }

    /** Called by the host once the game is up. */
    public static void start(Minecraft client) {
        instance = client;
    }

    public Object r() {
        return sendQueue;
    }
}
