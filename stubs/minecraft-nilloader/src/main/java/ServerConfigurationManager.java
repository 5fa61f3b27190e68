// Stand-in for 1.5.2's ServerConfigurationManager: online players b and the lookup by name f(String).
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServerConfigurationManager {
    public final List<iq> b = new CopyOnWriteArrayList<>();

    public iq f(String name) {
        for (iq player : b) {
            if (player.an().equalsIgnoreCase(name)) return player;
        }
        return null;
    }
}
