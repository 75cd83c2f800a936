// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    /**
     * Fixed here; Minecraft's stacks have setCount, grow and shrink.
     */
    private final int count;
    private final Map<Class<?>, Object> components = new HashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    /**
     * Throws on EMPTY, whose item is null here rather than air.
     */
    public int getMaxStackSize() {
        return item.maxStackSize;
    }

    public <T> T getOrDefault(Class<T> type, T fallback) {
        return type.cast(components.getOrDefault(type, fallback));
    }

    public <T> void set(Class<T> type, T value) {
        components.put(type, value);
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }
}
