// Stand-in for the Minecraft client: the open screen and the client thread's task runner.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    public Screen screen;

    public void setScreen(Screen screen) {
        this.screen = screen;
        System.out.println(screen == null ? "screen closed" : "screen opened: " + screen.getTitle().getString());
    }

    /** The host runs everything on one thread, the client's, so a task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }
}
