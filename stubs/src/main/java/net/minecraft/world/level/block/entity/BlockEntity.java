// Stand-in for Minecraft's BlockEntity, with no item handler.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
