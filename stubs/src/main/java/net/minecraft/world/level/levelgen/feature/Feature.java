// Stand-in for the host (game): a feature that places blocks into a world; the feature registry holds ready-to-place features, decoded by "type" through the feature type registry.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * A placeable feature. The type parameter is only a marker (the mod implements it raw). Decoded from
 * {"type": id, ...}; a string names an entry of the feature registry.
 */
public interface Feature<C> {
    @SuppressWarnings({"rawtypes", "unchecked"})
    Codec<Feature<?>> CODEC = (Codec) Features.codec();

    /** Places the feature at {@code origin}; returns whether anything was placed. */
    boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin);

    MapCodec<? extends Feature> codec();
}
