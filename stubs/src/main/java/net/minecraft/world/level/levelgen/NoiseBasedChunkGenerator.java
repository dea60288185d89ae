// Stand-in for the host (game): noise generation: the default block wherever the final density is positive, then the material rules decide each block.
package net.minecraft.world.level.levelgen;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;
import net.minecraft.world.level.levelgen.material.MaterialRuleContext;
import net.minecraft.world.level.levelgen.material.rule.RuleEvaluator;

public final class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    public Holder<NoiseGeneratorSettings> generatorSettings() {
        return settings;
    }

    @Override
    public void buildTerrain(ServerLevel level, ChunkAccess chunk) {
        fillBiomes(level, chunk);
        NoiseGeneratorSettings noise = settings.value();
        RandomState randomState = level.getChunkSource().randomState();
        ChunkPos pos = chunk.getPos();
        DensityVolume volume = new DensityVolume(pos.getMinBlockX(), chunk.getMinY(), pos.getMinBlockZ(), 16,
                chunk.getHeight(), 16);

        // The final density over the whole chunk.
        DensitySampler finalDensity = randomState.getSampler(noise.finalDensity());
        DensityBuffer densities = DensityBuffer.of(volume);
        finalDensity.sampleVolume(new SamplerContext(), densities, volume);

        // The default block wherever it is positive.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockState defaultBlock = noise.defaultBlock();
        for (int lz = 0; lz < 16; lz++) {
            for (int lx = 0; lx < 16; lx++) {
                for (int ly = 0; ly < volume.sizeY(); ly++) {
                    if (densities.get(volume.index(lx, ly, lz)) > 0.0F) {
                        chunk.setBlockState(cursor.set(volume.blockX(lx), volume.blockY(ly), volume.blockZ(lz)), defaultBlock);
                    }
                }
            }
        }

        // Then the material rules decide each block (null leaves the block as it is).
        MaterialRuleContext context = new MaterialRuleContext(randomState, volume, finalDensity, densities);
        RuleEvaluator evaluator = noise.materialRule().compile(context);
        for (int lz = 0; lz < 16; lz++) {
            for (int lx = 0; lx < 16; lx++) {
                for (int ly = 0; ly < volume.sizeY(); ly++) {
                    int x = volume.blockX(lx), y = volume.blockY(ly), z = volume.blockZ(lz);
                    context.setPosition(x, y, z);
                    BlockState state = evaluator.evaluate(x, y, z);
                    if (state != null) {
                        chunk.setBlockState(cursor.set(x, y, z), state);
                    }
                }
            }
        }
    }

    @Override
    protected String typeName() {
        return "minecraft:noise";
    }

    @Override
    protected void encodeFields(Map<String, Object> out) {
        out.put("biome_source", BiomeSource.CODEC.encode(biomeSource));
        out.put("settings", settings.unwrapKey().map(key -> (Object) key.location().toString())
                .orElseGet(() -> NoiseGeneratorSettings.CODEC.encode(settings.value())));
    }

    public static NoiseBasedChunkGenerator decodeFields(Map<String, Object> map) {
        BiomeSource source = BiomeSource.CODEC.decode(WorldgenCodecs.required(map, "biome_source", "noise generator"));
        Object settings = WorldgenCodecs.required(map, "settings", "noise generator");
        Holder<NoiseGeneratorSettings> holder;
        if (settings instanceof String id) {
            RegistryAccess access = WorldgenCodecs.loading();
            if (access == null) {
                throw new IllegalStateException("Noise settings " + id + " need registries to resolve in");
            }
            holder = access.lookupOrThrow(Registries.NOISE_SETTINGS)
                    .getOrThrow(ResourceKey.create(Registries.NOISE_SETTINGS, Identifier.parse(id)));
        } else {
            holder = Holder.direct(NoiseGeneratorSettings.CODEC.decode(settings));
        }
        return new NoiseBasedChunkGenerator(source, holder);
    }
}
