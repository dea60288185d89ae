// Stand-in for the host (game): an item type with its properties (stack size, durability, rarity, fuel).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
	static final Map<Block, Item> BY_BLOCK = new HashMap<>();

	private final Properties properties;

	public Item(Properties properties) {
		this.properties = properties;
	}

	public static Item byBlock(Block block) {
		return BY_BLOCK.getOrDefault(block, Items.AIR);
	}

	@Override
	public Item asItem() {
		return this;
	}

	public ItemStack getDefaultInstance() {
		return new ItemStack(this);
	}

	public int getMaxDamage() {
		return properties.maxDamage;
	}

	/** Using the item on a block (after the block's own use passed). */
	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	public @Nullable Identifier getId() {
		Identifier key = BuiltInRegistries.ITEM.getKey(this);
		return key == null && properties.id != null ? properties.id.identifier() : key;
	}

	@Override
	public String toString() {
		return String.valueOf(getId());
	}

	public static class Properties {
		@Nullable ResourceKey<Item> id;
		int maxDamage;

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		/**
		 * The size is ignored in this stub; the game caps stacks at it.
		 */
		public Properties stacksTo(int maxStackSize) {
			return this;
		}

		/** Uses before it breaks; also limits the stack to one. */
		public Properties durability(int maxDamage) {
			this.maxDamage = maxDamage;
			return stacksTo(1);
		}

		public Properties rarity(Rarity rarity) {
			return this;
		}

		public Properties useItemDescriptionPrefix() {
			return this;
		}

		public Properties cookingFuel(Integer burnTime) {
			return this;
		}
	}
}
