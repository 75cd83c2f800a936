/*
 * Runs the mod as a host would, outside any game. Class initialisation registers the stone item,
 * then constructs MslMod with a fresh bus, which puts the remote into the item registry and adds a
 * level-tick listener to the global bus. main then builds a server in a temporary folder, sets the
 * main chest and links a source chest of 40 stone with a sneaking player's remote, and uses the
 * remote in the air. It ticks, prints the chat and main's stone count, saves, and starts a second
 * server on the same folder to print the links read back.
 */
package net.fennotro;

import java.nio.file.Files;

import net.fennotro.init.MslModItems;
import net.fennotro.network.StorageLinkData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.bus.api.BusBuilder;

/** Plays the host: loads the mod, uses the remote, ticks, restarts. The tests use its host part. */
public class MslExample {

    static final Item STONE = BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", "stone"), new Item(new Item.Properties()));
    static final Item REMOTE;
    static final BlockPos MAIN = new BlockPos(0, 64, 0);
    static final BlockPos SOURCE = new BlockPos(2, 64, 0);

    static {
        // The static block runs once per JVM, so the tick listener reaches the shared bus once
        // however many servers the tests create; REMOTE can be read only after this call.
        new MslMod(BusBuilder.builder().build());
        REMOTE = MslModItems.STORAGE_LINK_REMOTE.get();
    }

    static Player sneakingPlayer() {
        Player player = new Player();
        player.shiftKeyDown = true;
        player.mainHandItem = new ItemStack(REMOTE, 1);
        return player;
    }

    /**
     * Each stack goes into the slot of its own index; whatever insertItem hands back as not
     * fitting is dropped.
     */
    static ChestBlockEntity chest(Level level, BlockPos pos, ItemStack... items) {
        ChestBlockEntity chest = new ChestBlockEntity();
        for (int slot = 0; slot < items.length; slot++) {
            chest.insertItem(slot, items[slot], false);
        }
        level.blockEntities.put(pos, chest);
        return chest;
    }

    static void use(Player player, Level level, BlockPos pos) {
        REMOTE.useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, pos));
    }

    /** Sneak-uses the main, then a new source chest that holds the items. */
    static ChestBlockEntity link(Player player, Level level, BlockPos source, ItemStack... items) {
        ChestBlockEntity chest = chest(level, source, items);
        // Order matters: the first sneak-use makes MAIN the remote's main storage and the second
        // links source to it, so swapped calls would make source the main.
        use(player, level, MAIN);
        use(player, level, source);
        return chest;
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("msl-world").toFile());
        System.out.println("Registered " + BuiltInRegistries.ITEM.getKey(REMOTE));
        ChestBlockEntity main = chest(server.overworld(), MAIN);
        Player player = sneakingPlayer();
        link(player, server.overworld(), SOURCE, new ItemStack(STONE, 40));
        REMOTE.use(server.overworld(), player, InteractionHand.MAIN_HAND);
        // Two levels tick on each server tick: ten server ticks hold two passes of the ticker.
        for (int i = 0; i < 10; i++) {
            server.tickServer();
        }
        System.out.println(player.messages + "\nThe main holds " + main.getStackInSlot(0).getCount() + " stone");
        // The restart below sees only what this writes into the overworld's data folder.
        server.overworld().getDataStorage().save();
        // A new server has fresh levels and an empty data cache, so its links come only from the
        // saved file.
        server = new MinecraftServer(server.worldFolder);
        System.out.println("Restarted with the links " + StorageLinkData.get(server).links.keySet());
    }
}
