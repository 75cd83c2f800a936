// Stand-in for NeoForge's DeferredItem.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public record DeferredItem<T extends Item>(ResourceLocation id) implements Supplier<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Null before registration here; NeoForge's holder throws.
        return (T) BuiltInRegistries.ITEM.get(id);
    }
}
