// Stand-in for 1.5.2's Item: numeric id cj and what using it does.
import java.util.Map;

public class Item {
    private static final Map<Integer, String> NAMES = Map.of(260, "apple", 297, "bread", 320, "cooked porkchop",
            364, "steak", 280, "stick");
    public final int cj;
    final EnumAction action;

    public Item(int id) {
        this.cj = id;
        this.action = id == 280 || !NAMES.containsKey(id) ? EnumAction.none : EnumAction.eat;
    }

    @Override
    public String toString() {
        return NAMES.getOrDefault(cj, "item") + " (" + cj + ")";
    }
}
