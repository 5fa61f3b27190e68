// Stand-in for 1.5.2's Packet250CustomPayload (obfuscated di): channel a, length b, data c.
public class di {
    public String a;
    public int b;
    public byte[] c;

    public di(String channel, byte[] data) {
        this.a = channel;
        this.b = data.length;
        this.c = data;
    }
}
