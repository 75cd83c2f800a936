// Stand-in for Minecraft's chest: 27 slots, its own item handler.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class ChestBlockEntity extends BlockEntity implements IItemHandler {

    private final ItemStack[] slots = new ItemStack[27];

    public ChestBlockEntity() {
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    @Override
    public int getSlots() {
        return slots.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return slots[slot];
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack present = slots[slot];
        // Items match by type only here; NeoForge's handlers also require equal components, and
        // here the slot takes the inserted stack's components.
        boolean fits = !stack.isEmpty() && (present.isEmpty() || present.getItem() == stack.getItem());
        int moved = fits ? Math.min(stack.getCount(), stack.getMaxStackSize() - present.getCount()) : 0;
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            slots[slot] = stack.copyWithCount(present.getCount() + moved);
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack present = slots[slot];
        int moved = Math.min(amount, present.getCount());
        if (moved <= 0) {
            return ItemStack.EMPTY;
        }
        if (!simulate) {
            slots[slot] = present.copyWithCount(present.getCount() - moved);
        }
        return present.copyWithCount(moved);
    }
}
