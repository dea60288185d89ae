// Stand-in for the host (game): a vanilla-style plant patch: tries surface spots near the spot and plants a block where it can survive.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

public record PlantPatchFeature(BlockState block, int tries, int spread) implements Feature<Void> {
	public static final MapCodec<PlantPatchFeature> CODEC = WorldgenCodecs.mapDecoder(fields -> new PlantPatchFeature(
			BlockState.CODEC.decode(WorldgenCodecs.required(fields, "block", "plant patch")),
			WorldgenCodecs.integer(fields, "tries", 8), WorldgenCodecs.integer(fields, "spread", 3)));

	@Override
	public MapCodec<PlantPatchFeature> codec() {
		return CODEC;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
		boolean placed = false;
		for (int i = 0; i < tries; i++) {
			int x = origin.getX() + random.nextInt(spread * 2 + 1) - spread;
			int z = origin.getZ() + random.nextInt(spread * 2 + 1) - spread;
			BlockPos pos = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
			if (Math.abs(pos.getY() - origin.getY()) <= 3 && level.getBlockState(pos).isAir() && block.canSurvive(level, pos)) {
				placed |= level.setBlock(pos, block, 2);
			}
		}
		return placed;
	}
}
