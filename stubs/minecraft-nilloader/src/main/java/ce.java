// Stand-in for 1.5.2's INetworkManager (obfuscated ce): b() processes the packets read so far.
public interface ce {
    void b();
}
