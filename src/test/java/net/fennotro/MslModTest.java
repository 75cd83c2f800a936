package net.fennotro;

import static net.fennotro.MslExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fennotro.network.StorageLinkData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

class MslModTest {

    static final String OVERWORLD = "minecraft:overworld";
    static final String SOURCE_KEY = "minecraft:overworld:2,64,0";

    @TempDir
    File world;
    MinecraftServer server;
    Level overworld;
    ChestBlockEntity main;
    Player player;

    @BeforeEach
    void startServer() {
        server = new MinecraftServer(world);
        overworld = server.overworld();
        main = chest(overworld, MAIN);
        player = sneakingPlayer();
    }

    Map<String, Object> remoteTag() {
        return player.mainHandItem.getOrDefault(CustomData.class, CustomData.EMPTY).copyTag();
    }

    Map<String, StorageLinkData.StorageLink> links() {
        return StorageLinkData.get(server).links;
    }

    /** Five server ticks tick each of two levels: ten level ticks, one pass of the ticker. */
    void pass() {
        for (int i = 0; i < 5; i++) {
            server.tickServer();
        }
    }

    @Test
    void loadingRegistersTheRemoteAndItsResources() {
        assertSame(REMOTE, BuiltInRegistries.ITEM.get(new ResourceLocation("msl", "storage_link_remote")));
        assertEquals(1, new ItemStack(REMOTE, 1).getMaxStackSize());
        for (String path : List.of("META-INF/neoforge.mods.toml", "assets/msl/lang/en_us.json",
                "assets/msl/models/item/storage_link_remote.json", "assets/msl/textures/item/storage_link_remote.png")) {
            assertNotNull(MslMod.class.getResource("/" + path), path);
        }
    }

    @Test
    void sneakUseOnAStorageSetsTheMainAndInTheAirClearsIt() {
        use(player, overworld, MAIN);
        assertEquals(Map.of("mainX", 0, "mainY", 64, "mainZ", 0, "mainDim", OVERWORLD), remoteTag());
        REMOTE.use(overworld, player, InteractionHand.MAIN_HAND);
        assertTrue(remoteTag().isEmpty());
        REMOTE.use(overworld, player, InteractionHand.MAIN_HAND);
        assertEquals(List.of("MSL main storage set.", "MSL remote cleared."), player.messages);
    }

    @Test
    void laterSneakUsesLinkToTheMainAcrossDimensions() {
        chest(server.getLevel(Level.NETHER), MAIN);
        link(player, overworld, SOURCE);
        use(player, server.getLevel(Level.NETHER), MAIN);
        var link = links().get("minecraft:the_nether:0,64,0");
        assertEquals(List.of(MAIN, OVERWORLD, MAIN), List.of(link.fromPos, link.toDim, link.toPos));
        assertEquals("MSL storage linked to main storage.", player.messages.get(2));
        StorageLinkData.link(server, OVERWORLD, SOURCE, OVERWORLD, SOURCE);
        assertEquals(List.of(2, SOURCE), List.of(links().size(), links().get(SOURCE_KEY).toPos));
    }

    @Test
    void refusedUsesChangeNothing() {
        use(player, new Level(Level.OVERWORLD, null), MAIN);
        player.shiftKeyDown = false;
        use(player, overworld, MAIN);
        assertTrue(remoteTag().isEmpty());
        player.shiftKeyDown = true;
        use(player, overworld, SOURCE);
        use(player, overworld, MAIN);
        use(player, overworld, MAIN);
        assertEquals(List.of("That block has no storage.", "MSL main storage set.", "You cannot link storage to itself."), player.messages);
        assertTrue(links().isEmpty());
    }
}
