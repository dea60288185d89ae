// Stand-in for the host (game): places a feature up to {@code count} times, each with probability {@code chance}, at a random surface column of the origin's chunk.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

public record CountFeature(Feature<?> feature, int count, double chance) implements Feature<Void> {
	public static final MapCodec<CountFeature> CODEC = WorldgenCodecs.mapDecoder(fields -> new CountFeature(
			Feature.CODEC.decode(WorldgenCodecs.required(fields, "feature", "count")),
			WorldgenCodecs.integer(fields, "count", 1), WorldgenCodecs.number(fields, "chance", 1)));

	@Override
	public MapCodec<CountFeature> codec() {
		return CODEC;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
		boolean placed = false;
		for (int i = 0; i < count; i++) {
			if (random.nextDouble() < chance) {
				int x = (origin.getX() & ~15) + random.nextInt(16);
				int z = (origin.getZ() & ~15) + random.nextInt(16);
				placed |= feature.place(level, generator, random, new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z));
			}
		}
		return placed;
	}
}
