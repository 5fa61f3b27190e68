// Stand-in for Cloth Config's screen: lists its entries; Save runs every entry's save consumer, then the saving
// runnable, and is refused while an entry holds an error.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<AbstractConfigListEntry<?>> entries;
    private final Runnable savingRunnable;

    ClothConfigScreen(Component title, Screen parent, List<AbstractConfigListEntry<?>> entries, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.entries = entries;
        this.savingRunnable = savingRunnable;
    }

    public Screen getParent() {
        return parent;
    }

    public List<AbstractConfigListEntry<?>> getEntries() {
        return entries;
    }

    /** Returns the first entry error that blocks saving, or null once saved. */
    public String save() {
        for (AbstractConfigListEntry<?> entry : entries) {
            if (entry.getError() != null) return entry.getError();
        }
        entries.forEach(AbstractConfigListEntry::save);
        savingRunnable.run();
        return null;
    }
}
