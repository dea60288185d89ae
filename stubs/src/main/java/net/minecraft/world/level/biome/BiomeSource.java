// Stand-in for the host (game): where a dimension's biomes are, per quart (4x4x4 blocks); decoded by "type" (fixed, checkerboard).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

import org.jspecify.annotations.Nullable;

public abstract class BiomeSource {
    /** {"type": "minecraft:fixed", "biome": id} or {"type": "minecraft:checkerboard", "biomes": [ids], "scale": n}. */
    public static final Codec<BiomeSource> CODEC = WorldgenCodecs.of(BiomeSource::decode, BiomeSource::encode);

    /** The biome of a quart. */
    public abstract Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, RandomState randomState);

    /** Every biome this source can give. */
    public abstract Set<Holder<Biome>> possibleBiomes();

    protected abstract String typeName();

    protected abstract void encodeFields(Map<String, Object> out);

    /**
     * The nearest position (horizontally) within {@code radius} of {@code origin} whose biome passes the
     * filter, sampled every {@code horizontalStep} blocks in rings growing outward from the origin and
     * every {@code verticalStep} blocks up and down (inside the level's height); null when none.
     */
    public @Nullable Pair<BlockPos, Holder<Biome>> findClosestBiome3d(BlockPos origin, int radius, int horizontalStep,
            int verticalStep, Predicate<Holder<Biome>> filter, RandomState randomState, LevelReader level) {
        if (possibleBiomes().stream().noneMatch(filter)) {
            return null;
        }
        int minY = level.getMinY();
        int maxY = level.getMaxY();
        int step = Math.max(1, horizontalStep);
        int vStep = Math.max(1, verticalStep);
        // Heights tried in each column: the origin's, then alternately above and below it.
        java.util.List<Integer> heights = new java.util.ArrayList<>();
        for (int k = 0; k * vStep <= radius; k++) {
            for (int y : k == 0 ? new int[] {origin.getY()} : new int[] {origin.getY() + k * vStep, origin.getY() - k * vStep}) {
                if (y >= minY && y <= maxY) {
                    heights.add(y);
                }
            }
        }
        if (heights.isEmpty()) {
            heights.add(Math.clamp(origin.getY(), minY, maxY));
        }
        long radiusSq = (long) radius * radius;
        for (int ring = 0; ring <= radius; ring += step) {
            BlockPos best = null;
            Holder<Biome> bestBiome = null;
            long bestDistSq = Long.MAX_VALUE;
            for (int dx = -ring; dx <= ring; dx += step) {
                for (int dz = -ring; dz <= ring; dz += step) {
                    if (Math.abs(dx) != ring && Math.abs(dz) != ring) {
                        continue;
                    }
                    long distSq = (long) dx * dx + (long) dz * dz;
                    if (distSq > radiusSq || distSq >= bestDistSq) {
                        continue;
                    }
                    int x = origin.getX() + dx;
                    int z = origin.getZ() + dz;
                    for (int y : heights) {
                        Holder<Biome> biome = getNoiseBiome(x >> 2, y >> 2, z >> 2, randomState);
                        if (filter.test(biome)) {
                            best = new BlockPos(x, y, z);
                            bestBiome = biome;
                            bestDistSq = distSq;
                            break;
                        }
                    }
                }
            }
            if (best != null) {
                return Pair.of(best, bestBiome);
            }
        }
        return null;
    }

    private static BiomeSource decode(Object plain) {
        Map<String, Object> map = WorldgenCodecs.map(plain, "biome source");
        String type = WorldgenCodecs.getString(map, "type", "biome source");
        return switch (type) {
            case "minecraft:fixed", "fixed" -> FixedBiomeSource.decodeFields(map);
            case "minecraft:checkerboard", "checkerboard" -> CheckerboardBiomeSource.decodeFields(map);
            default -> throw new IllegalStateException("Unknown biome source type: " + type);
        };
    }

    private static Object encode(BiomeSource source) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("type", source.typeName());
        source.encodeFields(out);
        return out;
    }
}
