// Stand-in for the host (game): the vanilla blocks the mod names plus the ground of the stand-in worlds,
// registered into BuiltInRegistries.BLOCK when this class loads; binds the vanilla block tags.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public final class Blocks {
	private static final List<Block> VANILLA = new ArrayList<>();

	public static final Block AIR = register("air", Block::new, Properties.of().air());
	public static final Block STONE = register("stone", Block::new, Properties.of());
	public static final Block DIRT = register("dirt", Block::new, Properties.of());
	public static final Block GRASS_BLOCK = register("grass_block", Block::new, Properties.of());
	/**
	 * A plain block that reports water as its fluid state; the game's water is a liquid block that
	 * flows.
	 */
	public static final Block WATER = register("water", p -> new Block(p) {
		@Override
		protected FluidState getFluidState(BlockState state) {
			return FluidState.WATER;
		}
	}, Properties.of().replaceable().noCollision());
	public static final Block PALE_OAK_LOG = register("pale_oak_log", RotatedPillarBlock::new, Properties.of());
	public static final Block PALE_OAK_WOOD = register("pale_oak_wood", RotatedPillarBlock::new, Properties.of());
	public static final Block PALE_OAK_LEAVES = register("pale_oak_leaves", LeavesBlock::new, Properties.of().noOcclusion());
	public static final Block PALE_OAK_SAPLING = register("pale_oak_sapling", p -> new PlantBlock(p, g -> g.is(BlockTags.DIRT)), plant());
	public static final Block PALE_MOSS_BLOCK = register("pale_moss_block", Block::new, Properties.of());
	public static final Block PALE_MOSS_CARPET = register("pale_moss_carpet", p -> new PlantBlock(p, g -> !g.isAir()), plant());
	public static final Block PALE_HANGING_MOSS = register("pale_hanging_moss", HangingMossBlock::new, plant().replaceable());
	public static final Block OPEN_EYEBLOSSOM = register("open_eyeblossom", p -> new EyeblossomBlock(true, p), plant());
	public static final Block CLOSED_EYEBLOSSOM = register("closed_eyeblossom", p -> new EyeblossomBlock(false, p), plant());
	public static final Block CREAKING_HEART = register("creaking_heart", CreakingHeartBlock::new, Properties.of());

	static {
		bindVanillaTags();
	}

	private Blocks() {}

	private static Properties plant() {
		return Properties.of().noCollision();
	}

	private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
		ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
		Block block = factory.apply(properties.setId(key));
		BuiltInRegistries.BLOCK.register(key, block);
		VANILLA.add(block);
		return block;
	}

	public static List<Block> vanilla() {
		return VANILLA;
	}

	/** Binds BlockTags.LOGS, DIRT and LEAVES to their vanilla blocks (idempotent). */
	public static void bindVanillaTags() {
		// Each tag holds only the blocks listed here, bound when the class loads; in the game, tag
		// contents come from data packs and include many more blocks.
		bind(BlockTags.LOGS, PALE_OAK_LOG, PALE_OAK_WOOD);
		bind(BlockTags.DIRT, DIRT, GRASS_BLOCK, PALE_MOSS_BLOCK);
		bind(BlockTags.LEAVES, PALE_OAK_LEAVES);
	}

	private static void bind(TagKey<Block> tag, Block... blocks) {
		List<Holder<Block>> holders = new ArrayList<>();
		for (Block block : blocks) {
			holders.add(BuiltInRegistries.BLOCK.wrapAsHolder(block));
		}
		BuiltInRegistries.BLOCK.bindTag(tag, holders);
	}
}
