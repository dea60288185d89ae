// Stand-in for the host (game): a dimension's chunk generator: a chunk's terrain and biomes, then its biomes' features; data types "minecraft:noise" and "minecraft:flat".
package net.minecraft.world.level.chunk;

import com.mojang.serialization.Codec;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenCodecs;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Host contract: the level calls buildTerrain once per chunk, applyFeatures once its eight neighbours have terrain. */
public abstract class ChunkGenerator {
	/** {"type": "minecraft:noise", "biome_source", "settings": id} or {"type": "minecraft:flat", "biome_source", "surface_y"}. */
	public static final Codec<ChunkGenerator> CODEC = WorldgenCodecs.decoder(plain -> {
		Map<String, Object> map = WorldgenCodecs.map(plain, "chunk generator");
		BiomeSource source = BiomeSource.CODEC.decode(WorldgenCodecs.required(map, "biome_source", "chunk generator"));
		// Only noise and flat here, and flat reads surface_y; the game's flat generator reads a
		// settings object with layers, and the game also has a debug type.
		return switch (WorldgenCodecs.string(map, "type", "chunk generator")) {
			case "minecraft:noise" -> new NoiseBasedChunkGenerator(source, WorldgenCodecs.holder(Registries.NOISE_SETTINGS, map.get("settings")));
			case "minecraft:flat" -> new FlatLevelSource(source, WorldgenCodecs.integer(map, "surface_y", 63));
			default -> throw new IllegalStateException("Unknown chunk generator type: " + map.get("type"));
		};
	});

	protected final BiomeSource biomeSource;

	protected ChunkGenerator(BiomeSource biomeSource) {
		this.biomeSource = biomeSource;
	}

	public BiomeSource getBiomeSource() {
		return biomeSource;
	}

	/** Fills the chunk's blocks and quart biomes (raw chunk writes). */
	public abstract void buildTerrain(ServerLevel level, ChunkAccess chunk);

	protected void fillBiomes(ServerLevel level, ChunkAccess chunk) {
		RandomState randomState = level.getChunkSource().randomState();
		chunk.fillBiomesFromNoise((qx, qy, qz) -> biomeSource.getNoiseBiome(qx, qy, qz, randomState));
	}

	/**
	 * Runs the features of each biome in the chunk (each biome once, met from the bottom up), each at a random
	 * surface column of the chunk, with a random from the seed, the chunk and the feature's place in the run.
	 */
	public void applyFeatures(ServerLevel level, ChunkAccess chunk) {
		RandomState randomState = level.getChunkSource().randomState();
		int x0 = chunk.getPos().getMinBlockX(), z0 = chunk.getPos().getMinBlockZ();
		Set<Holder<Biome>> biomes = new LinkedHashSet<>();
		for (int qy = chunk.getMinY() >> 2; qy <= chunk.getMaxY() >> 2; qy++) {
			for (int q = 0; q < 16; q++) {
				biomes.add(chunk.getNoiseBiome((x0 >> 2) + (q & 3), qy, (z0 >> 2) + (q >> 2)));
			}
		}
		int index = 0;
		for (Holder<Biome> biome : biomes) {
			for (Feature<?> feature : biome.value().features()) {
				RandomSource random = randomState.random(chunk.getPos().x(), chunk.getPos().z(), index++);
				int x = x0 + random.nextInt(16), z = z0 + random.nextInt(16);
				feature.place(level, this, random, new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z));
			}
		}
	}
}
