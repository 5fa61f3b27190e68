// Stand-in for 1.5.2's World (obfuscated yc): the players in it.
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class yc {
    public final List<qx> h = new CopyOnWriteArrayList<>();
}
