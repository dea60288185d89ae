// Stand-in for the host (game): a biome source giving one biome everywhere.
package net.minecraft.world.level.biome;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.RandomState;

public final class FixedBiomeSource extends BiomeSource {
    private final Holder<Biome> biome;

    public FixedBiomeSource(Holder<Biome> biome) {
        this.biome = biome;
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, RandomState randomState) {
        return biome;
    }

    @Override
    public Set<Holder<Biome>> possibleBiomes() {
        return Set.of(biome);
    }

    @Override
    protected String typeName() {
        return "minecraft:fixed";
    }

    @Override
    protected void encodeFields(Map<String, Object> out) {
        out.put("biome", BiomeHolders.encode(biome));
    }

    static FixedBiomeSource decodeFields(Map<String, Object> map) {
        return new FixedBiomeSource(BiomeHolders.decode(map.get("biome")));
    }
}
