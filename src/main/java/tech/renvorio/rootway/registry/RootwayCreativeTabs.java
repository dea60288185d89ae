/*
 * Registers one creative tab that lists the mod's items in a fixed order, uses the gaping heart as
 * its icon and is placed after the spawn eggs tab. The icon and the contents are both suppliers,
 * so item holders are only resolved when the tab is built, after the item registry has been
 * filled.
 */
package tech.renvorio.rootway.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class RootwayCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "rootway");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ROOTWAY =
            CREATIVE_MODE_TABS.register("rootway", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.rootway"))
                    .withTabsBefore(CreativeModeTabs.SPAWN_EGGS)
                    .icon(() -> RootwayItems.GAPING_HEART.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // Tab order follows the order of these calls: the two keys and the resin
                        // first, then the three heart blocks, then the wood set. Registering a new
                        // item in RootwayItems does not list it here; it needs its own accept
                        // call.
                        output.accept(RootwayItems.RESIN_KEY.get());
                        output.accept(RootwayItems.ANCIENT_RESIN_KEY.get());
                        output.accept(RootwayItems.ANCIENT_RESIN.get());

                        output.accept(RootwayItems.GAPING_HEART.get());
                        output.accept(RootwayItems.ANCIENT_HEART.get());
                        output.accept(RootwayItems.CREAKING_LODESTONE.get());

                        output.accept(RootwayItems.ANCIENT_PALE_OAK_LOG.get());
                        output.accept(RootwayItems.ANCIENT_PALE_OAK_WOOD.get());
                        output.accept(RootwayItems.ANCIENT_PALE_OAK_PLANKS.get());
                    })
                    .build());

    private RootwayCreativeTabs() {}
}
