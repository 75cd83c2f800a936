/*
 * Moves items along every stored link on the server, once every tenth call to tick. Each pass
 * finds both ends' levels, skips links whose ends are unloaded or lack an item handler, and
 * deletes links whose block entity is gone. It then moves at most one batch of up to 16 items per
 * link through moveOneStack, which uses passesFilter and insertStack.
 */
package net.fennotro.network;

import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

public class StorageLinkTicker {

    /**
     * Shared by every level passed to tick, so calls from different dimensions all count toward
     * the same ten.
     */
    private static int tickCounter = 0;

    private static final int TICK_RATE = 10;
    private static final int MAX_MOVE = 16;

    public static void tick(Level level) {

        if (level.isClientSide()) {
            return;
        }

        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        tickCounter++;

        if (tickCounter < TICK_RATE) {
            return;
        }

        tickCounter = 0;

        MinecraftServer server = serverLevel.getServer();
        StorageLinkData data = StorageLinkData.get(server);

        // An explicit iterator lets dead links be removed inside the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, StorageLinkData.StorageLink>> iterator =
                data.links.entrySet().iterator();

        while (iterator.hasNext()) {

            StorageLinkData.StorageLink link = iterator.next().getValue();

            ServerLevel fromLevel = getLevel(server, link.fromDim);
            ServerLevel toLevel = getLevel(server, link.toDim);

            // A dimension id that fails to parse or names no level skips the link but keeps it.
            if (fromLevel == null || toLevel == null) {
                continue;
            }

            // Unloaded ends are skipped, not removed, so links survive their chunks unloading.
            if (!fromLevel.isLoaded(link.fromPos) || !toLevel.isLoaded(link.toPos)) {
                continue;
            }

            BlockEntity fromBE = fromLevel.getBlockEntity(link.fromPos);
            BlockEntity toBE = toLevel.getBlockEntity(link.toPos);

            // Only a missing block entity at a loaded position deletes the link, and setDirty
            // records the removal.
            if (fromBE == null || toBE == null) {
                iterator.remove();
                data.setDirty();
                continue;
            }

            IItemHandler from = fromLevel.getCapability(
                    Capabilities.ItemHandler.BLOCK,
                    link.fromPos,
                    null
            );

            IItemHandler to = toLevel.getCapability(
                    Capabilities.ItemHandler.BLOCK,
                    link.toPos,
                    null
            );

            // A block entity without an item handler keeps its link but moves nothing.
            if (from == null || to == null) {
                continue;
            }

            moveOneStack(
                    from,
                    to,
                    link
            );

            // Runs after every attempt whether or not items moved, about once in four passes per
            // link.
            if (fromLevel.random.nextInt(4) == 0) {
                fromLevel.levelEvent(2005, link.fromPos, 0);
            }
        }
    }

    /**
     * Simulates extracting up to MAX_MOVE from a slot, inserts that for real, then really extracts
     * only what was accepted. Example: a slot of 40 simulates 16, the target takes 12 and returns
     * 4, so 12 leave the slot and the method returns.
     */
    private static void moveOneStack(IItemHandler from,
                                     IItemHandler to,
                                     StorageLinkData.StorageLink link) {

        for (int slot = 0; slot < from.getSlots(); slot++) {

            ItemStack stack = from.extractItem(slot, MAX_MOVE, true);

            if (stack.isEmpty()) {
                continue;
            }

            if (!passesFilter(stack, link)) {
                continue;
            }

            ItemStack remaining = insertStack(to, stack);

            int moved = stack.getCount() - remaining.getCount();

            if (moved > 0) {

                from.extractItem(slot, moved, false);

                return;
            }
        }
    }

    /**
     * Tries each target slot in order, passing on the remainder, and returns the leftover or EMPTY
     * once all fit; the copy leaves the caller's count intact for computing moved.
     */
    private static ItemStack insertStack(IItemHandler target, ItemStack stack) {

        ItemStack remaining = stack.copy();

        for (int slot = 0; slot < target.getSlots(); slot++) {

            remaining = target.insertItem(slot, remaining, false);

            if (remaining.isEmpty()) {
                return ItemStack.EMPTY;
            }
        }

        return remaining;
    }

    private static boolean passesFilter(ItemStack stack,
                                         StorageLinkData.StorageLink link) {

        // An empty filter lets every item through, whatever the blacklist flag.
        if (link.filters.isEmpty()) {
            return true;
        }

        String id =
                BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

        boolean inList = link.filters.containsKey(id);

        // Example: with filters holding minecraft:stone, stone passes a whitelist and is refused
        // by a blacklist.
        return link.blacklist ? !inList : inList;
    }

    private static ServerLevel getLevel(MinecraftServer server, String dim) {

        ResourceLocation location =
                ResourceLocation.tryParse(dim);

        // tryParse gives null for a malformed id, and server.getLevel gives null for an unknown
        // dimension.
        if (location == null) {
            return null;
        }

        ResourceKey<Level> key =
                ResourceKey.create(
                        Registries.DIMENSION,
                        location
                );

        return server.getLevel(key);
    }
}
