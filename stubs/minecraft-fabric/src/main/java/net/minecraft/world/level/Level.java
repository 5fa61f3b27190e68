// Stand-in for Minecraft's Level: a world, on the client or the server side.
package net.minecraft.world.level;

public abstract class Level {
    private final boolean clientSide;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }
}
