// Stand-in for NeoForge's DeferredRegister.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister {

    public static Items createItems(String namespace) {
        return new Items(namespace, new LinkedHashMap<>());
    }

    public record Items(String namespace, Map<ResourceLocation, Supplier<? extends Item>> entries) {

        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> item) {
            ResourceLocation id = new ResourceLocation(namespace, name);
            entries.put(id, item);
            return new DeferredItem<>(id);
        }

        /**
         * Registers at once and ignores the bus here; NeoForge registers when the bus fires its
         * registry event.
         */
        public void register(IEventBus modBus) {
            entries.forEach((id, item) -> BuiltInRegistries.ITEM.register(id, item.get()));
        }
    }
}
