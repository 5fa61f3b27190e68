/*
 * Keeps per-player feeding counters for the world as Minecraft saved data, keyed by player UUID.
 * get() fetches or creates the single instance from the level's data storage through TYPE. TYPE's
 * codec converts to and from a compound tag using createFromNbt and writeNbt. Each increment
 * method creates the player's entry on first use and marks the data dirty so the game saves it. On
 * disk, each player is one list element, with the UUID split into two longs.
 */
package me.valvitra.letyourfriendeating.data;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class FeedStatsSavedData extends SavedData {
    private static final Identifier DATA_ID =
            Identifier.fromNamespaceAndPath("letyourfriendeating", "stats");

    /**
     * Both directions pass a null registry lookup, which neither method reads.
     */
    private static final Codec<FeedStatsSavedData> CODEC = CompoundTag.CODEC.xmap(
            tag -> createFromNbt(tag, null),
            state -> state.writeNbt(new CompoundTag(), null)
    );

    private static final SavedDataType<FeedStatsSavedData> TYPE = new SavedDataType<>(
            DATA_ID,
            FeedStatsSavedData::new,
            CODEC,
            DataFixTypes.LEVEL
    );

    private final Map<UUID, PlayerStats> statsMap = new HashMap<>();

    public static FeedStatsSavedData get(ServerLevel world) {
        return world.getDataStorage().computeIfAbsent(TYPE);
    }

    public void incrementFedCount(UUID feederId) {
        statsMap.computeIfAbsent(feederId, k -> new PlayerStats()).fedCount++;
        setDirty();
    }

    public void incrementEatenCount(UUID targetId) {
        statsMap.computeIfAbsent(targetId, k -> new PlayerStats()).eatenCount++;
        setDirty();
    }

    public PlayerStats getStats(UUID playerId) {
        // An unknown player gets a fresh zeroed object that is not put in the map, so changes made
        // to it are not kept.
        return statsMap.getOrDefault(playerId, new PlayerStats());
    }

    public static FeedStatsSavedData createFromNbt(CompoundTag tag, HolderLookup.Provider registryLookup) {
        FeedStatsSavedData data = new FeedStatsSavedData();
        Tag statsElement = tag.get("Stats");
        // A missing or non-list "Stats" tag yields empty data, and list elements that are not
        // compounds are skipped.
        if (statsElement instanceof ListTag list) {
            for (int i = 0; i < list.size(); i++) {
                Tag element = list.get(i);
                if (element instanceof CompoundTag entry) {
                    long uuidMost = entry.getLong("UUIDMost").orElse(0L);
                    long uuidLeast = entry.getLong("UUIDLeast").orElse(0L);
                    // Both halves default to 0L when absent, and an entry with either half equal
                    // to zero is skipped. Missing counts default to 0.
                    if (uuidMost != 0L && uuidLeast != 0L) {
                        UUID uuid = new UUID(uuidMost, uuidLeast);

                        PlayerStats stats = new PlayerStats();
                        stats.fedCount = entry.getInt("Fed").orElse(0);
                        stats.eatenCount = entry.getInt("Eaten").orElse(0);

                        data.statsMap.put(uuid, stats);
                    }
                }
            }
        }
        return data;
    }

    public CompoundTag writeNbt(CompoundTag tag, HolderLookup.Provider registryLookup) {
        ListTag list = new ListTag();
        statsMap.forEach((uuid, stats) -> {
            CompoundTag entry = new CompoundTag();
            entry.putLong("UUIDMost", uuid.getMostSignificantBits());
            entry.putLong("UUIDLeast", uuid.getLeastSignificantBits());
            entry.putInt("Fed", stats.fedCount);
            entry.putInt("Eaten", stats.eatenCount);
            list.add(entry);
        });
        // The list is rebuilt from the whole map on every write and replaces any earlier "Stats"
        // tag.
        tag.put("Stats", list);
        return tag;
    }

    // สถิติของผู้เล่น
    public static class PlayerStats {
        public int fedCount = 0;
        public int eatenCount = 0;
    }
}
