// Stand-in for the host (game): a dimension's chunk generator: builds a chunk's terrain and biomes, then runs its biomes' features; decoded by "type" (noise, flat).
package net.minecraft.world.level.chunk;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenCodecs;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Host contract: the level calls {@link #buildTerrain} once per chunk when it is first needed (blocks and
 * quart biomes, written raw into the chunk), and {@link #applyFeatures} once the chunk's eight neighbours
 * have their terrain.
 */
public abstract class ChunkGenerator {
    /** {"type": "minecraft:noise", "biome_source", "settings"} or {"type": "minecraft:flat", "biome_source", "surface_y"}. */
    public static final Codec<ChunkGenerator> CODEC = WorldgenCodecs.of(ChunkGenerator::decode, ChunkGenerator::encode);

    protected final BiomeSource biomeSource;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }

    /** Fills the chunk's blocks and quart biomes. */
    public abstract void buildTerrain(ServerLevel level, ChunkAccess chunk);

    protected abstract String typeName();

    protected abstract void encodeFields(Map<String, Object> out);

    /** Sets every quart biome of the chunk from the biome source. */
    protected void fillBiomes(ServerLevel level, ChunkAccess chunk) {
        RandomState randomState = level.getChunkSource().randomState();
        ChunkPos pos = chunk.getPos();
        int quartX0 = pos.getMinBlockX() >> 2;
        int quartZ0 = pos.getMinBlockZ() >> 2;
        int quartY0 = chunk.getMinY() >> 2;
        int quartY1 = (chunk.getMinY() + chunk.getHeight() - 1) >> 2;
        for (int qy = quartY0; qy <= quartY1; qy++) {
            for (int qx = quartX0; qx < quartX0 + 4; qx++) {
                for (int qz = quartZ0; qz < quartZ0 + 4; qz++) {
                    chunk.setNoiseBiome(qx, qy, qz, biomeSource.getNoiseBiome(qx, qy, qz, randomState));
                }
            }
        }
    }

    /**
     * Runs the features of every biome in the chunk (each biome once, in the order first met from the
     * bottom), each feature at a random column of the chunk on its surface, with a random derived from
     * the world seed, the chunk and the feature's place in the list.
     */
    public void applyFeatures(ServerLevel level, ChunkAccess chunk) {
        RandomState randomState = level.getChunkSource().randomState();
        ChunkPos pos = chunk.getPos();
        int x0 = pos.getMinBlockX();
        int z0 = pos.getMinBlockZ();
        Set<Holder<Biome>> biomes = new LinkedHashSet<>();
        int quartY0 = chunk.getMinY() >> 2;
        int quartY1 = (chunk.getMinY() + chunk.getHeight() - 1) >> 2;
        for (int qy = quartY0; qy <= quartY1; qy++) {
            for (int qx = x0 >> 2; qx < (x0 >> 2) + 4; qx++) {
                for (int qz = z0 >> 2; qz < (z0 >> 2) + 4; qz++) {
                    biomes.add(chunk.getNoiseBiome(qx, qy, qz));
                }
            }
        }
        int index = 0;
        for (Holder<Biome> biome : biomes) {
            List<Feature<?>> features = biome.value().features();
            for (Feature<?> feature : features) {
                RandomSource random = randomState.random(x0 >> 4, z0 >> 4, index++);
                int x = x0 + random.nextInt(16);
                int z = z0 + random.nextInt(16);
                BlockPos origin = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
                feature.place(level, this, random, origin);
            }
        }
    }

    private static ChunkGenerator decode(Object plain) {
        Map<String, Object> map = WorldgenCodecs.map(plain, "chunk generator");
        String type = WorldgenCodecs.getString(map, "type", "chunk generator");
        return switch (type) {
            case "minecraft:noise", "noise" -> NoiseBasedChunkGenerator.decodeFields(map);
            case "minecraft:flat", "flat" -> FlatLevelSource.decodeFields(map);
            default -> throw new IllegalStateException("Unknown chunk generator type: " + type);
        };
    }

    private static Object encode(ChunkGenerator generator) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("type", generator.typeName());
        generator.encodeFields(out);
        return out;
    }
}
