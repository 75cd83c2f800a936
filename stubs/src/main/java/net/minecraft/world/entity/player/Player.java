// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class Player {

    public final List<String> messages = new ArrayList<>();
    public ItemStack mainHandItem = ItemStack.EMPTY;
    public boolean shiftKeyDown;

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    /**
     * The off hand is always empty here, unlike Minecraft's player.
     */
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHandItem : ItemStack.EMPTY;
    }

    public void sendSystemMessage(Component message) {
        messages.add(message.getString());
    }
}
