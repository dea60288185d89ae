// Stand-in for the host (NeoForge): a deferred reference to a registered item.
package net.neoforged.neoforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A {@link DeferredHolder} for an item. */
public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> {
    protected DeferredItem(Identifier id) {
        super(Registries.ITEM, id);
    }

    /** A stack of {@code count} of this item. */
    public ItemStack toStack(int count) {
        return new ItemStack(get(), count);
    }
}
