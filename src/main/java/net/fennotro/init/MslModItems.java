/*
 * Creates the item deferred register under the "msl" namespace and registers its one entry, the
 * storage link remote, built by its no-argument constructor.
 */
package net.fennotro.init;

import net.minecraft.world.item.Item;
import net.fennotro.item.StorageLinkRemoteItem;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MslModItems {

    public static final DeferredRegister.Items REGISTRY =
            DeferredRegister.createItems("msl");

    public static final DeferredItem<Item> STORAGE_LINK_REMOTE =
            REGISTRY.register("storage_link_remote", StorageLinkRemoteItem::new);
}
