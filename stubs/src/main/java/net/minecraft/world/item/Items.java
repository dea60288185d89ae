// Stand-in for the host (game): the vanilla items: air and the item of every vanilla block (but air and water),
// registered into BuiltInRegistries.ITEM when this class loads.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", Item::new);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item BEDROCK = block(Blocks.BEDROCK);
    public static final Item NETHERRACK = block(Blocks.NETHERRACK);
    public static final Item PALE_OAK_LOG = block(Blocks.PALE_OAK_LOG);
    public static final Item PALE_OAK_WOOD = block(Blocks.PALE_OAK_WOOD);
    public static final Item PALE_OAK_PLANKS = block(Blocks.PALE_OAK_PLANKS);
    public static final Item PALE_OAK_LEAVES = block(Blocks.PALE_OAK_LEAVES);
    public static final Item PALE_OAK_SAPLING = block(Blocks.PALE_OAK_SAPLING);
    public static final Item PALE_MOSS_BLOCK = block(Blocks.PALE_MOSS_BLOCK);
    public static final Item PALE_MOSS_CARPET = block(Blocks.PALE_MOSS_CARPET);
    public static final Item PALE_HANGING_MOSS = block(Blocks.PALE_HANGING_MOSS);
    public static final Item OPEN_EYEBLOSSOM = block(Blocks.OPEN_EYEBLOSSOM);
    public static final Item CLOSED_EYEBLOSSOM = block(Blocks.CLOSED_EYEBLOSSOM);
    public static final Item CREAKING_HEART = block(Blocks.CREAKING_HEART);

    private Items() {}

    private static Item register(String name, Function<Item.Properties, Item> factory) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        Item item = factory.apply(new Item.Properties().setId(key));
        BuiltInRegistries.ITEM.register(key, item);
        return item;
    }

    private static Item block(Block block) {
        return register(block.getId().getPath(), p -> new BlockItem(block, p));
    }
}
