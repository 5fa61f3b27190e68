// Stand-in for Minecraft's ServerLevel: the overworld on the server, its saved data and particles.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * sendParticles only prints and returns the requested count, whereas Minecraft returns how many
 * players were sent the particles.
 */
public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(Path worldDir) {
        super(false);
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"));
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count,
                             double xOffset, double yOffset, double zOffset, double speed) {
        System.out.printf("particles %s x%d at %.1f %.1f %.1f%n", type.id(), count, x, y, z);
        return count;
    }
}
