// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

public class ListTag extends java.util.ArrayList<Object> {

    /**
     * A bad index or non-compound entry throws here; Minecraft returns an empty tag.
     */
    public CompoundTag getCompound(int i) {
        return (CompoundTag) get(i);
    }

    public String getString(int i) {
        return ((StringTag) get(i)).value();
    }
}
