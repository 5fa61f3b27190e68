// Stand-in for 1.5.2's NetClientHandler (obfuscated ayh): c(packet) queues a packet for the remote server;
// the host keeps what was sent.
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ayh {
    public final List<di> sent = new CopyOnWriteArrayList<>();

    public void c(di packet) {
        sent.add(packet);
    }
}
