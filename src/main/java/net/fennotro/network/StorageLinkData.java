/*
 * Keeps the server's table of storage links, keyed by each source's dimension and position. One
 * instance lives in the overworld's saved data under msl_links and holds links for every
 * dimension. link adds or replaces entries, the ticker reads and prunes them, and load and save
 * turn the table into an NBT list and back. Each change must call setDirty or it may not be
 * written to disk.
 */
package net.fennotro.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class StorageLinkData extends SavedData {

    /**
     * A directed link: items flow from the from position to the to position.
     */
    public static class StorageLink {

        public String fromDim;
        public BlockPos fromPos;
        public String toDim;
        public BlockPos toPos;

        public boolean blacklist;

        /**
         * Only the keys matter: save writes just the keys and load puts true for each, so a false
         * value does not survive a save.
         */
        public Map<String, Boolean> filters = new HashMap<>();

        public StorageLink(String fromDim,
                           BlockPos fromPos,
                           String toDim,
                           BlockPos toPos,
                           boolean blacklist) {
            this.fromDim = fromDim;
            this.fromPos = fromPos;
            this.toDim = toDim;
            this.toPos = toPos;
            this.blacklist = blacklist;
        }
    }

    /**
     * Keyed by key(fromDim, fromPos), so a source block has at most one link.
     */
    public final Map<String, StorageLink> links = new HashMap<>();

    /**
     * computeIfAbsent returns the cached instance, or builds one with load when msl_links exists
     * on disk and with the empty constructor otherwise.
     */
    public static StorageLinkData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(
                        StorageLinkData::new,
                        StorageLinkData::load
                ),
                "msl_links"
        );
    }

    public static StorageLinkData get(MinecraftServer server) {
        // Always goes through the overworld so every dimension shares one table.
        return get(server.overworld());
    }

    public static void link(MinecraftServer server,
                            String fromDim,
                            BlockPos fromPos,
                            String toDim,
                            BlockPos toPos) {

        StorageLinkData data = get(server);
        // A second link from the same source replaces the first, since put overwrites the key.
        String key = key(fromDim, fromPos);

        // New links start with blacklist off and no filters, so every item passes.
        data.links.put(
                key,
                new StorageLink(fromDim, fromPos, toDim, toPos, false)
        );

        // Marks the data for saving; the map change alone is not written.
        data.setDirty();
    }

    public static String key(String dim, BlockPos pos) {
        // Example: dimension minecraft:overworld and position (1, 64, -3) give
        // minecraft:overworld:1,64,-3.
        return dim + ":" + pos.getX() + "," + pos.getY() + "," + pos.getZ();
    }

    public void remove(String key) {
        links.remove(key);
        setDirty();
    }

    public static StorageLinkData load(CompoundTag tag, HolderLookup.Provider provider) {

        StorageLinkData data = new StorageLinkData();

        // The second argument is the NBT element type (compound here, string for filters); entries
        // of another type give an empty list.
        ListTag list = tag.getList("links", 10);

        for (int i = 0; i < list.size(); i++) {

            CompoundTag t = list.getCompound(i);

            String fromDim = t.getString("fromDim");
            String toDim = t.getString("toDim");

            BlockPos fromPos = new BlockPos(
                    t.getInt("fx"),
                    t.getInt("fy"),
                    t.getInt("fz")
            );

            BlockPos toPos = new BlockPos(
                    t.getInt("tx"),
                    t.getInt("ty"),
                    t.getInt("tz")
            );

            boolean blacklist = t.getBoolean("blacklist");

            StorageLink link = new StorageLink(
                    fromDim,
                    fromPos,
                    toDim,
                    toPos,
                    blacklist
            );

            ListTag filterList = t.getList("filters", 8);

            for (int f = 0; f < filterList.size(); f++) {
                link.filters.put(
                        filterList.getString(f),
                        true
                );
            }

            // The key is rebuilt from the saved source fields, so it matches what link would
            // compute.
            data.links.put(
                    key(fromDim, fromPos),
                    link
            );
        }

        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {

        ListTag list = new ListTag();
        for (StorageLink link : links.values()) {
            CompoundTag t = new CompoundTag();
            t.putString("fromDim", link.fromDim);
            t.putString("toDim", link.toDim);
            t.putInt("fx", link.fromPos.getX());
            t.putInt("fy", link.fromPos.getY());
            t.putInt("fz", link.fromPos.getZ());
            t.putInt("tx", link.toPos.getX());
            t.putInt("ty", link.toPos.getY());
            t.putInt("tz", link.toPos.getZ());
            t.putBoolean("blacklist", link.blacklist);
            ListTag filterList = new ListTag();
            for (String id : link.filters.keySet()) {
                filterList.add(StringTag.valueOf(id));
            }
            t.put("filters", filterList);
            list.add(t);
        }
        tag.put("links", list);

        return tag;
    }
}
