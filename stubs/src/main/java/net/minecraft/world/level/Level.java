// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.BlockEntity;

public class Level {

    public static final ResourceKey<Level> OVERWORLD =
            new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER =
            new ResourceKey<>(new ResourceLocation("minecraft", "the_nether"));

    public final Random random = new Random();
    public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final Set<BlockPos> unloaded = new HashSet<>();
    private final ResourceKey<Level> dimension;
    private final MinecraftServer server;

    /** A level without a server is on the client. */
    public Level(ResourceKey<Level> dimension, MinecraftServer server) {
        this.dimension = dimension;
        this.server = server;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return server == null;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Loaded unless the position is in unloaded; Minecraft checks the chunk.
     */
    public boolean isLoaded(BlockPos pos) {
        return !unloaded.contains(pos);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * The block entity serves as its own handler here and the side is ignored; NeoForge asks the
     * providers registered for the capability.
     */
    public <T> T getCapability(Class<T> capability, BlockPos pos, Object side) {
        BlockEntity blockEntity = getBlockEntity(pos);
        return capability.isInstance(blockEntity) ? capability.cast(blockEntity) : null;
    }

    /** Effects belong to the renderer, which is not here. */
    public void levelEvent(int type, BlockPos pos, int data) {
    }
}
