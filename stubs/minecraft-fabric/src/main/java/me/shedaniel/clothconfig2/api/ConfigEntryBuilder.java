// Stand-in for Cloth Config's ConfigEntryBuilder: builders for toggle and whole-number entries.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(Component label, boolean value) {
        // The toggle is set from typed text (true, on, false, off) rather than clicked as in Cloth
        // Config; any other text leaves an error on the entry.
        return new FieldBuilder<>(label, value, text -> switch (text) {
            case "true", "on" -> true;
            case "false", "off" -> false;
            default -> throw new IllegalArgumentException("Not a toggle value: " + text);
        });
    }

    public FieldBuilder<Integer> startIntField(Component label, int value) {
        return new FieldBuilder<>(label, value, text -> {
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Not a valid number!");
            }
        });
    }

    public static class FieldBuilder<T> {
        private final Component label;
        private final T value;
        private final Function<String, T> parser;
        private T defaultValue;
        private Component tooltip;
        private Integer min;
        private Integer max;
        private Consumer<T> saveConsumer = v -> { };

        FieldBuilder(Component label, T value, Function<String, T> parser) {
            this.label = label;
            this.value = value;
            this.parser = parser;
        }

        public FieldBuilder<T> setDefaultValue(T defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public FieldBuilder<T> setTooltip(Component tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public FieldBuilder<T> setMin(int min) {
            this.min = min;
            return this;
        }

        public FieldBuilder<T> setMax(int max) {
            this.max = max;
            return this;
        }

        public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
            this.saveConsumer = saveConsumer;
            return this;
        }

        public AbstractConfigListEntry<T> build() {
            return new AbstractConfigListEntry<>(label, value, defaultValue, tooltip, min, max, parser, saveConsumer);
        }
    }
}
