// Stand-in for the host (game): a ready-to-place feature (the feature registry's entries), decoded by "type" through the feature type registry.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** The type parameter is only a marker (the mod implements it raw). A string in data names a feature registry entry. */
public interface Feature<C> {
	Codec<Feature<?>> CODEC = Features.codec();

	/** Places the feature at {@code origin}; returns whether anything was placed. */
	boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin);

	MapCodec<? extends Feature> codec();
}
