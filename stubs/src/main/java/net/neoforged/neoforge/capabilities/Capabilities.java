// Stand-in for NeoForge's Capabilities; a capability's class is its key here.
package net.neoforged.neoforge.capabilities;

import net.neoforged.neoforge.items.IItemHandler;

public class Capabilities {

    public static class ItemHandler {

        public static final Class<IItemHandler> BLOCK = IItemHandler.class;
    }
}
