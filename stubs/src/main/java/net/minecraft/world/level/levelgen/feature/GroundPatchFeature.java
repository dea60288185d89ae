// Stand-in for the host (game): a vanilla-style ground patch: the soil around the spot becomes a block, some with a carpet on top.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

/** Top soil within {@code radius} (a disc, ragged at the rim) becomes {@code block}; {@code carpet} (optional) goes on some of it. */
public record GroundPatchFeature(BlockState block, BlockState carpet, int radius) implements Feature<Void> {
	public static final MapCodec<GroundPatchFeature> CODEC = WorldgenCodecs.mapDecoder(fields -> new GroundPatchFeature(
			BlockState.CODEC.decode(WorldgenCodecs.required(fields, "block", "ground patch")),
			fields.containsKey("carpet") ? BlockState.CODEC.decode(fields.get("carpet")) : null,
			WorldgenCodecs.integer(fields, "radius", 3)));

	@Override
	public MapCodec<GroundPatchFeature> codec() {
		return CODEC;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
		boolean placed = false;
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				int d2 = dx * dx + dz * dz;
				if (d2 > radius * radius || (d2 * 2 > radius * radius && random.nextBoolean())) {
					continue;
				}
				int x = origin.getX() + dx, z = origin.getZ() + dz;
				BlockPos ground = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1, z);
				BlockState state = level.getBlockState(ground);
				if (Math.abs(ground.getY() + 1 - origin.getY()) > 3 || !(state.is(BlockTags.DIRT) || state.is(Blocks.GRASS_BLOCK))) {
					continue;
				}
				level.setBlock(ground, block, 2);
				placed = true;
				if (carpet != null && random.nextInt(3) == 0 && level.getBlockState(ground.above()).isAir()) {
					level.setBlock(ground.above(), carpet, 2);
				}
			}
		}
		return placed;
	}
}
