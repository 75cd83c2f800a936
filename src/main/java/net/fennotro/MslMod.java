package net.fennotro;

import net.fennotro.init.MslModItems;
import net.fennotro.network.StorageLinkTicker;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * The host constructs this with the mod's event bus when it loads the mod.
 */
@Mod("msl")
public class MslMod {

    public MslMod(IEventBus modBus) {
        MslModItems.REGISTRY.register(modBus);
        NeoForge.EVENT_BUS.addListener((LevelTickEvent.Post event) -> StorageLinkTicker.tick(event.getLevel()));
    }
}
