// Stand-in for Minecraft's CompoundTag; absent keys read as 0, "", false or [].
package net.minecraft.nbt;

import java.util.HashMap;

public class CompoundTag extends HashMap<String, Object> {

    public boolean contains(String key) {
        return containsKey(key);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /**
     * A value of another type throws ClassCastException here; Minecraft's tag reads it as 0.
     */
    public int getInt(String key) {
        return (int) getOrDefault(key, 0);
    }

    public String getString(String key) {
        return (String) getOrDefault(key, "");
    }

    public boolean getBoolean(String key) {
        return (boolean) getOrDefault(key, false);
    }

    public ListTag getList(String key, int type) {
        return get(key) instanceof ListTag list ? list : new ListTag();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.putAll(this);
        return copy;
    }
}
