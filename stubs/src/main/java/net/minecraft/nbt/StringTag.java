// Stand-in for Minecraft's StringTag.
package net.minecraft.nbt;

public record StringTag(String value) implements java.io.Serializable {

    /**
     * A null value is accepted here, unlike Minecraft, which throws.
     */
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }
}
