// Stand-in for the host (game): places another feature a number of times, each at a random surface spot of the origin's chunk.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

/**
 * {@code count} placements of {@code feature}, each at a random column of the origin's chunk, on its
 * surface, each made with probability {@code chance} (1 by default).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public record CountFeature(Feature<?> feature, int count, float chance) implements Feature {
    public CountFeature(Feature<?> feature, int count) {
        this(feature, count, 1.0F);
    }

    public static final MapCodec<CountFeature> CODEC = WorldgenCodecs.mapOf(fields -> new CountFeature(
            Feature.CODEC.decode(WorldgenCodecs.required(fields, "feature", "count")),
            WorldgenCodecs.getInt(fields, "count", 1),
            (float) WorldgenCodecs.getDouble(fields, "chance", 1.0)), (count, out) -> {
        out.put("feature", Feature.CODEC.encode(count.feature()));
        out.put("count", count.count());
        out.put("chance", (double) count.chance());
    });

    @Override
    public MapCodec<CountFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        int chunkMinX = SectionPos.sectionToBlockCoord(SectionPos.blockToSectionCoord(origin.getX()));
        int chunkMinZ = SectionPos.sectionToBlockCoord(SectionPos.blockToSectionCoord(origin.getZ()));
        boolean placed = false;
        for (int i = 0; i < count; i++) {
            if (chance < 1.0F && random.nextFloat() >= chance) {
                continue;
            }
            int x = chunkMinX + random.nextInt(16);
            int z = chunkMinZ + random.nextInt(16);
            BlockPos spot = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            placed |= feature.place(level, generator, random, spot);
        }
        return placed;
    }
}
