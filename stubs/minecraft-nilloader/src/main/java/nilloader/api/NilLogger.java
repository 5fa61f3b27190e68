// Stand-in for NilLoader's NilLogger: prints a mod's lines; debug lines only with -Dnil.debug=true.
package nilloader.api;

public final class NilLogger {
    private static final boolean DEBUG = Boolean.getBoolean("nil.debug");
    private final String name;

    private NilLogger(String name) {
        this.name = name;
    }

    public static NilLogger get(String name) {
        return new NilLogger(name);
    }

    public void info(String message) {
        System.out.println("[" + name + "/INFO] " + message);
    }

    public void debug(String message) {
        if (DEBUG) System.out.println("[" + name + "/DEBUG] " + message);
    }

    public void debug(String message, Throwable t) {
        debug(message + ": " + t);
    }
}
