// Stand-in for Cloth Config's AbstractConfigListEntry: one editable value on the screen, checked against its
// bounds, handed to its save consumer on Save.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class AbstractConfigListEntry<T> {
    private final Component label;
    private final T defaultValue;
    private final Component tooltip;
    private final Integer min;
    private final Integer max;
    private final Function<String, T> parser;
    private final Consumer<T> saveConsumer;
    private T value;
    private String error;

    AbstractConfigListEntry(Component label, T value, T defaultValue, Component tooltip, Integer min, Integer max,
                            Function<String, T> parser, Consumer<T> saveConsumer) {
        this.label = label;
        this.value = value;
        this.defaultValue = defaultValue;
        this.tooltip = tooltip;
        this.min = min;
        this.max = max;
        this.parser = parser;
        this.saveConsumer = saveConsumer;
    }

    /** Takes typed text; a value the entry refuses is kept as an error until it is fixed. */
    public void set(String text) {
        error = null;
        try {
            T parsed = parser.apply(text);
            if (parsed instanceof Integer number && min != null && number < min) error = "Value too small! (min " + min + ")";
            if (parsed instanceof Integer number && max != null && number > max) error = "Value too large! (max " + max + ")";
            if (error == null) value = parsed;
        } catch (IllegalArgumentException e) {
            error = e.getMessage();
        }
    }

    public String getError() {
        return error;
    }

    public void save() {
        saveConsumer.accept(value);
    }

    @Override
    public String toString() {
        return label.getString() + ": " + value + " (default " + defaultValue + (min != null ? ", " + min + ".." + max : "")
                + ") - " + (tooltip == null ? "" : tooltip.getString()) + (error == null ? "" : " [" + error + "]");
    }
}
