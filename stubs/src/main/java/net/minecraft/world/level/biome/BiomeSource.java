// Stand-in for the host (game): where a dimension's biomes are, per quart (4x4x4 blocks); data types "minecraft:fixed" and "minecraft:checkerboard".
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

import org.jspecify.annotations.Nullable;

/**
 * The biome of quart (qx, qz) at any height: with one biome, that one; with several, a checkerboard of
 * squares of 2^scale chunks, square (qx >> (scale + 2), qz >> (scale + 2)) holding biome (sx + sz) mod n.
 */
public class BiomeSource {
	/** {"type": "minecraft:fixed", "biome": id} or {"type": "minecraft:checkerboard", "biomes": [ids], "scale": n}. */
	public static final Codec<BiomeSource> CODEC = WorldgenCodecs.decoder(plain -> {
		Map<String, Object> map = WorldgenCodecs.map(plain, "biome source");
		return switch (WorldgenCodecs.string(map, "type", "biome source")) {
			case "minecraft:fixed" -> new BiomeSource(List.of(WorldgenCodecs.holder(Registries.BIOME, map.get("biome"))), 0);
			case "minecraft:checkerboard" -> new BiomeSource(WorldgenCodecs.list(WorldgenCodecs.required(map, "biomes", "checkerboard"),
					WorldgenCodecs.decoder(id -> WorldgenCodecs.holder(Registries.BIOME, id))), WorldgenCodecs.integer(map, "scale", 2));
			default -> throw new IllegalStateException("Unknown biome source type: " + map.get("type"));
		};
	});

	private final List<Holder<Biome>> biomes;
	private final int scale;

	public BiomeSource(List<Holder<Biome>> biomes, int scale) {
		this.biomes = List.copyOf(biomes);
		this.scale = scale;
	}

	public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, RandomState randomState) {
		return biomes.get(Math.floorMod((quartX >> (scale + 2)) + (quartZ >> (scale + 2)), biomes.size()));
	}

	/**
	 * The horizontally nearest sample within {@code radius} of the origin whose biome passes the filter:
	 * columns every {@code horizontalStep} blocks in square rings growing outward (the nearest of the first
	 * ring with a match), each at the origin's height, then {@code verticalStep} above and below, inside the
	 * level; null when none.
	 */
	public @Nullable Pair<BlockPos, Holder<Biome>> findClosestBiome3d(BlockPos origin, int radius, int horizontalStep,
			int verticalStep, Predicate<Holder<Biome>> filter, RandomState randomState, LevelReader level) {
		if (biomes.stream().noneMatch(filter)) {
			return null;
		}
		List<Integer> heights = new ArrayList<>();
		for (int k = 0; k * verticalStep <= radius && (k == 0 || verticalStep > 0); k++) {
			for (int y : new int[] {origin.getY() + k * verticalStep, origin.getY() - k * verticalStep}) {
				if (y >= level.getMinY() && y <= level.getMaxY() && !heights.contains(y)) {
					heights.add(y);
				}
			}
		}
		int step = Math.max(1, horizontalStep);
		for (int ring = 0; ring <= radius; ring += step) {
			Pair<BlockPos, Holder<Biome>> best = null;
			long bestDist = (long) radius * radius;
			for (int dx = -ring; dx <= ring; dx += step) {
				for (int dz = -ring; dz <= ring; dz += Math.abs(dx) == ring ? step : 2 * ring) {
					long dist = (long) dx * dx + (long) dz * dz;
					for (int y : heights) {
						Holder<Biome> biome = getNoiseBiome((origin.getX() + dx) >> 2, y >> 2, (origin.getZ() + dz) >> 2, randomState);
						if (dist <= bestDist && filter.test(biome)) {
							best = Pair.of(new BlockPos(origin.getX() + dx, y, origin.getZ() + dz), biome);
							bestDist = dist - 1;
							break;
						}
					}
				}
			}
			if (best != null) {
				return best;
			}
		}
		return null;
	}
}
