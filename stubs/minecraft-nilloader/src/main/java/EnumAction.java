// Stand-in for 1.5.2's EnumAction: what using an item does, named by field f.
public enum EnumAction {
    none, eat;

    public final String f = name();
}
