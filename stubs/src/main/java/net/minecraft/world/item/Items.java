// Stand-in for the host (game): the vanilla items: air and the item of every vanilla block (but air and water),
// registered into BuiltInRegistries.ITEM when this class loads.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	public static final Item AIR = register("air", null);
	public static final Item OPEN_EYEBLOSSOM;
	public static final Item CLOSED_EYEBLOSSOM;

	static {
		// Items exist here only for the blocks this stub defines; the game registers every vanilla
		// item.
		for (Block block : Blocks.vanilla()) {
			if (block != Blocks.AIR && block != Blocks.WATER) {
				register(block.getId().getPath(), block);
			}
		}
		OPEN_EYEBLOSSOM = Blocks.OPEN_EYEBLOSSOM.asItem();
		CLOSED_EYEBLOSSOM = Blocks.CLOSED_EYEBLOSSOM.asItem();
	}

	private Items() {}

	private static Item register(String name, Block block) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
		Item.Properties properties = new Item.Properties().setId(key);
		Item item = block == null ? new Item(properties) : new BlockItem(block, properties);
		BuiltInRegistries.ITEM.register(key, item);
		return item;
	}
}
