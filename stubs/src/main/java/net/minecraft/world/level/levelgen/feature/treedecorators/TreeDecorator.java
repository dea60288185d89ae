// Stand-in for the host (game): a decorator a tree feature runs on its placed tree; decoded by "type" through the tree decorator type registry.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

public abstract class TreeDecorator {
	public static final Codec<TreeDecorator> CODEC = WorldgenCodecs.decoder(plain -> {
		Map<String, Object> fields = new LinkedHashMap<>(WorldgenCodecs.map(plain, "tree decorator"));
		String type = WorldgenCodecs.string(fields, "type", "tree decorator");
		TreeDecoratorType<?> decoratorType = BuiltInRegistries.TREE_DECORATOR_TYPE.getValue(Identifier.parse(type));
		if (decoratorType == null) {
			throw new IllegalStateException("Unknown tree decorator type: " + type);
		}
		fields.remove("type");
		return decoratorType.codec().decode(fields);
	});

	protected abstract TreeDecoratorType<?> type();

	public abstract void place(Context context);

	/** The tree being decorated: its logs (lowest first), its leaves and the world. */
	public record Context(WorldGenLevel level, RandomSource random, List<BlockPos> logs, List<BlockPos> leaves) {
		/** Sets a block as tree generation does (no neighbour updates). */
		public void setBlock(BlockPos pos, BlockState state) {
			level.setBlock(pos, state, 2);
		}

		public boolean checkBlock(BlockPos pos, Predicate<BlockState> predicate) {
			return predicate.test(level.getBlockState(pos));
		}

		public boolean isAir(BlockPos pos) {
			return level.getBlockState(pos).isAir();
		}
	}
}
