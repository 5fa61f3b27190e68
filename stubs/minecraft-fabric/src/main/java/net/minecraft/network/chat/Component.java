// Stand-in for Minecraft's chat Component: a literal text.
package net.minecraft.network.chat;

public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }

    /** The text as a player sees it: legacy § formatting codes colour it and are not shown. */
    public String shown() {
        return text.replaceAll("§.", "");
    }
}
