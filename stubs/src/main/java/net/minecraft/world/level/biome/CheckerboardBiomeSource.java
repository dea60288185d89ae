// Stand-in for the host (game): a checkerboard of biomes in squares of 2^scale chunks, cycling through the list.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

/**
 * The square holding chunk (cx, cz) is (cx >> scale, cz >> scale); its biome is
 * {@code biomes[(squareX + squareZ) mod n]}, the same at every height.
 */
public final class CheckerboardBiomeSource extends BiomeSource {
    private final List<Holder<Biome>> biomes;
    private final int scale;

    public CheckerboardBiomeSource(List<Holder<Biome>> biomes, int scale) {
        if (biomes.isEmpty()) {
            throw new IllegalStateException("A checkerboard needs at least one biome");
        }
        this.biomes = List.copyOf(biomes);
        this.scale = scale;
    }

    public int scale() {
        return scale;
    }

    /** The side of a square, in blocks. */
    public int squareSize() {
        return 16 << scale;
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, RandomState randomState) {
        int shift = scale + 2;
        int square = (quartX >> shift) + (quartZ >> shift);
        return biomes.get(Math.floorMod(square, biomes.size()));
    }

    @Override
    public Set<Holder<Biome>> possibleBiomes() {
        return new LinkedHashSet<>(biomes);
    }

    @Override
    protected String typeName() {
        return "minecraft:checkerboard";
    }

    @Override
    protected void encodeFields(Map<String, Object> out) {
        List<Object> list = new ArrayList<>();
        for (Holder<Biome> biome : biomes) {
            list.add(BiomeHolders.encode(biome));
        }
        out.put("biomes", list);
        out.put("scale", scale);
    }

    static CheckerboardBiomeSource decodeFields(Map<String, Object> map) {
        List<Holder<Biome>> biomes = new ArrayList<>();
        for (Object element : WorldgenCodecs.listOrOne(WorldgenCodecs.required(map, "biomes", "checkerboard"))) {
            biomes.add(BiomeHolders.decode(element));
        }
        return new CheckerboardBiomeSource(biomes, WorldgenCodecs.getInt(map, "scale", 2));
    }
}
