/*
 * Runs a single-stack remote item. Its first sneak-use on a block entity records that block as the
 * main storage in the stack's custom data, and later sneak-uses link the clicked block to it
 * through StorageLinkData.link. Whether mainX is present picks between these two branches.
 * Sneak-using the item in the air removes the stored main, so the next block use sets a new one.
 */
package net.fennotro.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.fennotro.network.StorageLinkData;

public class StorageLinkRemoteItem extends Item {

    public StorageLinkRemoteItem() {
        super(new Item.Properties().stacksTo(1));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {

        Player player = context.getPlayer();
        Level level = context.getLevel();

        // All work happens on the server; the client and a null player only get a success result,
        // and no data changes.
        if (player == null || level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        // Plain right-clicks do nothing; only sneaking sets or links.
        if (!player.isShiftKeyDown()) {
            return InteractionResult.SUCCESS;
        }

        BlockPos clickedPos = context.getClickedPos();

        BlockEntity be = level.getBlockEntity(clickedPos);
        // Any block entity is accepted here; whether it exposes an item handler is only checked
        // later by the ticker.
        if (be == null) {
            player.sendSystemMessage(Component.literal("That block has no storage."));
            return InteractionResult.SUCCESS;
        }

        ItemStack stack = context.getItemInHand();

        // copyTag hands back a copy, so each edit below only sticks once it is written back with
        // stack.set.
        CompoundTag tag = stack.getOrDefault(
                DataComponents.CUSTOM_DATA,
                CustomData.EMPTY
        ).copyTag();

        // The dimension id, for example minecraft:overworld, is kept with the position so equal
        // coordinates in different dimensions stay distinct.
        String dim = level.dimension().location().toString();

        // ---------------------------
        // FIRST USE → SET MAIN
        // ---------------------------
        if (!tag.contains("mainX")) {

            tag.putInt("mainX", clickedPos.getX());
            tag.putInt("mainY", clickedPos.getY());
            tag.putInt("mainZ", clickedPos.getZ());
            tag.putString("mainDim", dim);

            stack.set(
                    DataComponents.CUSTOM_DATA,
                    CustomData.of(tag)
            );

            player.sendSystemMessage(Component.literal("MSL main storage set."));

            level.levelEvent(2005, clickedPos, 0);

            return InteractionResult.SUCCESS;
        }

        // ---------------------------
        // SECOND USE → LINK
        // ---------------------------

        BlockPos mainPos = new BlockPos(
                tag.getInt("mainX"),
                tag.getInt("mainY"),
                tag.getInt("mainZ")
        );

        String mainDim = tag.getString("mainDim");

        // Both position and dimension must match; the same coordinates in another dimension may
        // still be linked.
        if (mainPos.equals(clickedPos) && mainDim.equals(dim)) {
            player.sendSystemMessage(Component.literal("You cannot link storage to itself."));
            return InteractionResult.SUCCESS;
        }

        // The clicked block becomes the source and the stored main the destination; the main stays
        // on the remote, so further sneak-uses link more blocks to it.
        StorageLinkData.link(
                level.getServer(),
                dim,
                clickedPos,
                mainDim,
                mainPos
        );

        player.sendSystemMessage(Component.literal("MSL storage linked to main storage."));

        level.levelEvent(2005, clickedPos, 0);

        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {

        ItemStack stack = player.getItemInHand(hand);

        if (!level.isClientSide() && player.isShiftKeyDown()) {

            CompoundTag tag = stack.getOrDefault(
                    DataComponents.CUSTOM_DATA,
                    CustomData.EMPTY
            ).copyTag();

            // Only clears when a main is stored, so an empty remote sends no message.
            if (tag.contains("mainX")) {

                tag.remove("mainX");
                tag.remove("mainY");
                tag.remove("mainZ");
                tag.remove("mainDim");

                stack.set(
                        DataComponents.CUSTOM_DATA,
                        CustomData.of(tag)
                );

                player.sendSystemMessage(Component.literal("MSL remote cleared."));
            }
        }

        return InteractionResultHolder.success(stack);
    }
}
