// Stand-in for the integrated server's network manager: packets arrive in its queue and b() processes them;
// the game has no handler for unknown custom channels, so those are dropped.
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MemoryConnection implements ce {
    private final List<Object> readPackets = new CopyOnWriteArrayList<>();

    public void receive(Object packet) {
        readPackets.add(packet);
    }

    @Override
    public void b() {
        readPackets.clear();
    }
}
