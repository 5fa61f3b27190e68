// Stand-in for Minecraft's DimensionDataStorage: one live instance per saved data type, read through its codec
// from data/<namespace>/<path>.dat on first use and written back when dirty.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, this::readOrCreate);
    }

    private <T extends SavedData> T readOrCreate(SavedDataType<T> type) {
        Path file = fileOf(type);
        if (!Files.exists(file)) return type.constructor().get();
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            // Decodes the stored tag directly and never uses dataFixType; Minecraft reads
            // gzip-compressed NBT, runs data fixers, then decodes its data entry.
            return type.codec().decode(Tag.read(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public void saveAll() throws IOException {
        for (Map.Entry<SavedDataType<?>, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().isDirty()) continue;
            SavedDataType<SavedData> type = (SavedDataType<SavedData>) entry.getKey();
            Path file = fileOf(type);
            Files.createDirectories(file.getParent());
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
                // Writes uncompressed, with no data wrapper or data version, unlike Minecraft.
                Tag.writeNamed(out, (Tag) type.codec().encode(entry.getValue()));
            }
            entry.getValue().setDirty(false);
        }
    }

    private Path fileOf(SavedDataType<?> type) {
        return dataDir.resolve(type.id().namespace()).resolve(type.id().path() + ".dat");
    }
}
