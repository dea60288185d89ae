// Stand-in for the host (game): the vanilla tree feature type: a 1x1 or 2x2 trunk from the sapling spot and a round crown, then its decorators on the logs, lowest first.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldgenCodecs;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;

/**
 * The trunk fills the sapling spot and, when 2 wide, the columns east and south of it; it grows only on
 * soil with its cells free, {@code baseHeight} to {@code baseHeight + heightRand} tall, its crown from
 * two below its top to two above it.
 */
public record TreeFeature(BlockState trunk, BlockState leaves, int trunkWidth, int baseHeight, int heightRand,
		int foliageRadius, List<TreeDecorator> decorators) implements Feature<Void> {
	public static final MapCodec<TreeFeature> CODEC = WorldgenCodecs.mapDecoder(fields -> new TreeFeature(
			BlockState.CODEC.decode(WorldgenCodecs.required(fields, "trunk", "tree")),
			BlockState.CODEC.decode(WorldgenCodecs.required(fields, "leaves", "tree")),
			Math.clamp(WorldgenCodecs.integer(fields, "trunk_width", 1), 1, 2),
			WorldgenCodecs.integer(fields, "base_height", 5),
			WorldgenCodecs.integer(fields, "height_rand", 2),
			WorldgenCodecs.integer(fields, "foliage_radius", 2),
			WorldgenCodecs.list(fields.getOrDefault("decorators", List.of()), TreeDecorator.CODEC)));

	@Override
	public MapCodec<TreeFeature> codec() {
		return CODEC;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
		int height = baseHeight + random.nextInt(heightRand + 1);
		if (origin.getY() <= level.getMinY() || origin.getY() + height + 2 > level.getMaxY()) {
			return false;
		}
		for (int dx = 0; dx < trunkWidth; dx++) {
			for (int dz = 0; dz < trunkWidth; dz++) {
				BlockState ground = level.getBlockState(origin.offset(dx, -1, dz));
				if (!ground.is(BlockTags.DIRT) && !ground.is(Blocks.GRASS_BLOCK) && !ground.is(Blocks.PALE_MOSS_BLOCK)) {
					return false;
				}
				for (int y = 0; y < height; y++) {
					BlockState state = level.getBlockState(origin.offset(dx, y, dz));
					if (!state.isAir() && !state.is(BlockTags.LEAVES) && !(state.canBeReplaced() && state.getFluidState().isEmpty())) {
						return false;
					}
				}
			}
		}
		List<BlockPos> logs = new ArrayList<>();
		for (int y = 0; y < height; y++) {
			for (int dz = 0; dz < trunkWidth; dz++) {
				for (int dx = 0; dx < trunkWidth; dx++) {
					BlockPos pos = origin.offset(dx, y, dz);
					level.setBlock(pos, trunk, 2);
					logs.add(pos);
				}
			}
		}
		List<BlockPos> leafPositions = new ArrayList<>();
		double half = (trunkWidth - 1) / 2.0;
		for (int layer = -2; layer <= 1; layer++) {
			double radius = foliageRadius + half + 0.5 - Math.max(0, layer + 1);
			int reach = (int) Math.ceil(radius + half);
			for (int dx = -reach; dx <= reach; dx++) {
				for (int dz = -reach; dz <= reach; dz++) {
					if ((dx - half) * (dx - half) + (dz - half) * (dz - half) > radius * radius) {
						continue;
					}
					BlockPos pos = origin.offset(dx, height + layer, dz);
					BlockState existing = level.getBlockState(pos);
					if (existing.isAir() || (existing.canBeReplaced() && existing.getFluidState().isEmpty())) {
						level.setBlock(pos, leaves, 2);
						leafPositions.add(pos);
					}
				}
			}
		}
		TreeDecorator.Context context = new TreeDecorator.Context(level, random, List.copyOf(logs), List.copyOf(leafPositions));
		decorators.forEach(decorator -> decorator.place(context));
		return true;
	}
}
