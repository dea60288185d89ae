// Stand-in for the host (game): the vanilla creative tabs the mod orders its tab after.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = key("natural_blocks");
    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = key("spawn_eggs");

    static {
        register(BUILDING_BLOCKS, "itemGroup.buildingBlocks", CreativeModeTab.builder()
                .icon(() -> new ItemStack(Items.PALE_OAK_PLANKS))
                .displayItems((parameters, output) -> {
                    output.accept(Items.PALE_OAK_LOG);
                    output.accept(Items.PALE_OAK_WOOD);
                    output.accept(Items.PALE_OAK_PLANKS);
                    output.accept(Items.STONE);
                }));
        register(NATURAL_BLOCKS, "itemGroup.natural", CreativeModeTab.builder()
                .withTabsBefore(BUILDING_BLOCKS)
                .icon(() -> new ItemStack(Items.GRASS_BLOCK))
                .displayItems((parameters, output) -> {
                    for (var block : Blocks.vanilla()) {
                        Item item = block.asItem();
                        if (item != Items.AIR) {
                            output.accept(item);
                        }
                    }
                }));
        register(SPAWN_EGGS, "itemGroup.spawnEggs", CreativeModeTab.builder()
                .withTabsBefore(NATURAL_BLOCKS)
                .icon(() -> ItemStack.EMPTY));
    }

    private CreativeModeTabs() {}

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(name));
    }

    private static void register(ResourceKey<CreativeModeTab> key, String title, CreativeModeTab.Builder builder) {
        BuiltInRegistries.CREATIVE_MODE_TAB.register(key, builder.title(Component.translatable(title)).build());
    }
}
