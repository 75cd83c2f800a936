// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.io.File;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {

    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server);
        // Other dimensions keep data under their path here, not Minecraft's DIM-1 style folders.
        this.dataStorage = new DimensionDataStorage(
                new File(server.worldFolder, dimension == OVERWORLD ? "data" : dimension.location().path() + "/data"));
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }
}
