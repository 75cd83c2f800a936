/*
 * Tests the mod through the stub host, sharing the registrations and tick listener set up once by
 * MslExample's static block. Each test starts with a new server on its own temporary folder, an
 * empty chest at MAIN in the overworld and a sneaking player holding the remote. The tests check
 * the remote's tag and chat replies, the link records, what level ticks move between chests,
 * filters, which broken links are dropped, and what survives a save and restart.
 */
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
    /**
     * Links are keyed by the source's dimension and position, so the chest at 2,64,0 in the
     * overworld gives this key.
     */
    static final String SOURCE_KEY = "minecraft:overworld:2,64,0";

    /**
     * JUnit gives each test its own folder, so saved data never leaks between tests.
     */
    @TempDir
    File world;
    MinecraftServer server;
    Level overworld;
    ChestBlockEntity main;
    Player player;

    /**
     * Also called inside a test to restart on the same folder; it then replaces main with a new
     * empty chest and the player with a new one.
     */
    @BeforeEach
    void startServer() {
        server = new MinecraftServer(world);
        overworld = server.overworld();
        main = chest(overworld, MAIN);
        player = sneakingPlayer();
    }

    /**
     * Works on a copy of the remote's tag, and gives an empty map while the remote holds no custom
     * data.
     */
    Map<String, Object> remoteTag() {
        return player.mainHandItem.getOrDefault(CustomData.class, CustomData.EMPTY).copyTag();
    }

    /**
     * The live map, so tests change filters and blacklist on it directly.
     */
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
        // With a main set, the in-air use wipes the tag; the second finds it empty and, by the
        // expected messages, sends nothing.
        REMOTE.use(overworld, player, InteractionHand.MAIN_HAND);
        assertTrue(remoteTag().isEmpty());
        REMOTE.use(overworld, player, InteractionHand.MAIN_HAND);
        assertEquals(List.of("MSL main storage set.", "MSL remote cleared."), player.messages);
    }

    @Test
    void laterSneakUsesLinkToTheMainAcrossDimensions() {
        // A chest at the same coordinates in the nether makes that block a storage too.
        chest(server.getLevel(Level.NETHER), MAIN);
        link(player, overworld, SOURCE);
        // The main is still the overworld one, so the nether block links to it across dimensions.
        use(player, server.getLevel(Level.NETHER), MAIN);
        var link = links().get("minecraft:the_nether:0,64,0");
        assertEquals(List.of(MAIN, OVERWORLD, MAIN), List.of(link.fromPos, link.toDim, link.toPos));
        assertEquals("MSL storage linked to main storage.", player.messages.get(2));
        // Linking a source that already has a link replaces its record, so the count stays 2 and
        // the target becomes SOURCE.
        StorageLinkData.link(server, OVERWORLD, SOURCE, OVERWORLD, SOURCE);
        assertEquals(List.of(2, SOURCE), List.of(links().size(), links().get(SOURCE_KEY).toPos));
    }

    @Test
    void refusedUsesChangeNothing() {
        // A level without a server counts as client side; like the non-sneaking use below, it
        // leaves no tag and no message.
        use(player, new Level(Level.OVERWORLD, null), MAIN);
        player.shiftKeyDown = false;
        use(player, overworld, MAIN);
        assertTrue(remoteTag().isEmpty());
        player.shiftKeyDown = true;
        // No block entity stands at SOURCE in this test, hence the first message.
        use(player, overworld, SOURCE);
        use(player, overworld, MAIN);
        // MAIN is already the main, so using it again is a self-link and is refused.
        use(player, overworld, MAIN);
        assertEquals(List.of("That block has no storage.", "MSL main storage set.", "You cannot link storage to itself."), player.messages);
        assertTrue(links().isEmpty());
    }

    @Test
    void everyTenthLevelTickMovesUpTo16ItemsThatTheTargetAccepts() {
        ChestBlockEntity source = link(player, overworld, SOURCE, new ItemStack(STONE, 20), new ItemStack(STONE, 5));
        // The first pass takes 16 of the 20 in source slot 0, leaving 4 there.
        pass();
        assertEquals(16, main.getStackInSlot(0).getCount());
        // Main reaches 20 and slot 1 keeps its 5: this pass took only the 4 left in slot 0, though
        // 12 more would have fit under 16.
        pass();
        assertEquals(List.of(20, 5), List.of(main.getStackInSlot(0).getCount(), source.getStackInSlot(1).getCount()));

        for (int slot = 1; slot < 27; slot++) {
            main.insertItem(slot, new ItemStack(STONE, 64), false);
        }
        // Main slot 0 goes from 20 to 54 with every other slot full, so the main can take only 10
        // more.
        main.insertItem(0, new ItemStack(STONE, 34), false);
        source.insertItem(0, new ItemStack(STONE, 16), false);
        // Of the 16 put back in source slot 0, 10 fill main slot 0 to 64 and 6 stay behind.
        pass();
        assertEquals(List.of(64, 6), List.of(main.getStackInSlot(0).getCount(), source.getStackInSlot(0).getCount()));
    }

    @Test
    void aWhitelistPassesOnlyTheListedItemsAndABlacklistAllButThem() {
        ChestBlockEntity source = link(player, overworld, SOURCE, new ItemStack(STONE, 1), new ItemStack(REMOTE, 1));
        // The blacklist flag is still false here, so only the remote passes and lands alone in
        // main slot 0, as it stacks to 1.
        links().get(SOURCE_KEY).filters.put("msl:storage_link_remote", true);
        pass();
        links().get(SOURCE_KEY).blacklist = true;
        source.insertItem(1, new ItemStack(REMOTE, 1), false);
        // With the blacklist on, the stone moves to main slot 1 while the listed remote stays in
        // source slot 1.
        pass();
        assertEquals(List.of(REMOTE, STONE, 1),
                List.of(main.getStackInSlot(0).getItem(), main.getStackInSlot(1).getItem(), source.getStackInSlot(1).getCount()));
    }

    @Test
    void linksThatCannotMoveAreKeptAndOnesToAGoneBlockDeleted() {
        link(player, overworld, SOURCE, new ItemStack(STONE, 1));
        // The source is unloaded, so its stone must not move.
        overworld.unloaded.add(SOURCE);
        BlockPos plain = new BlockPos(6, 64, 0);
        // A block entity with no item handler.
        overworld.blockEntities.put(plain, new BlockEntity());
        StorageLinkData.link(server, OVERWORLD, plain, OVERWORLD, MAIN);
        StorageLinkData.link(server, "minecraft:the_end", SOURCE, OVERWORLD, MAIN);
        StorageLinkData.link(server, OVERWORLD, MAIN, "Not A Dimension", SOURCE);
        StorageLinkData.link(server, OVERWORLD, new BlockPos(8, 64, 0), OVERWORLD, MAIN);
        // Of the five links, only the one from 8,64,0, where no block entity stands, is gone; the
        // unloaded source, the plain block, the unknown dimension and the bad target name are
        // kept.
        pass();
        assertTrue(main.getStackInSlot(0).isEmpty());
        assertEquals(4, links().size());
        assertFalse(links().containsKey("minecraft:overworld:8,64,0"));
    }

    @Test
    void linksSurviveASaveAndARestartAndRemoveMarksTheDataDirty() throws Exception {
        ChestBlockEntity source = link(player, overworld, SOURCE, new ItemStack(STONE, 3));
        links().get(SOURCE_KEY).blacklist = true;
        links().get(SOURCE_KEY).filters.put("minecraft:dirt", true);
        // The direct edits above set no dirty flag, yet they reach the file, because the link left
        // the data dirty and saving writes the whole object.
        server.overworld().getDataStorage().save();

        startServer();
        // The stub host saves no block entities, so the old source chest is put back by hand.
        overworld.blockEntities.put(SOURCE, source);
        var link = links().get(SOURCE_KEY);
        assertEquals(List.of(OVERWORLD, SOURCE, OVERWORLD, MAIN, true, List.of("minecraft:dirt")),
                List.of(link.fromDim, link.fromPos, link.toDim, link.toPos, link.blacklist, List.copyOf(link.filters.keySet())));
        // Stone is not on the blacklist, so all 3 move.
        pass();
        assertEquals(3, main.getStackInSlot(0).getCount());

        // If remove did not mark the data dirty, the save would write nothing and the restart
        // would find the link again.
        StorageLinkData.get(server).remove(SOURCE_KEY);
        server.overworld().getDataStorage().save();
        startServer();
        assertTrue(links().isEmpty());
    }
}
