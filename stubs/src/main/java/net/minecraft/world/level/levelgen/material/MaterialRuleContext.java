// Stand-in for the host (game): what material rules see while a chunk is generated: densities precomputed over the chunk and the position being decided.
package net.minecraft.world.level.levelgen.material;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;

/**
 * One chunk's context: the volume of the chunk, the final density over it, and the position the
 * generator is asking the rules about ({@link #setPosition}).
 */
public final class MaterialRuleContext {
    private final RandomState randomState;
    private final DensityVolume volume;
    private final DensitySampler finalDensity;
    private final DensityBuffer finalDensities;
    private final Map<DensityFunction, DensityBuffer> buffers = new IdentityHashMap<>();
    private final SamplerContext samplerContext = new SamplerContext();
    private int x;
    private int y;
    private int z;
    private int index;

    public MaterialRuleContext(RandomState randomState, DensityVolume volume, DensitySampler finalDensity,
            DensityBuffer finalDensities) {
        this.randomState = randomState;
        this.volume = volume;
        this.finalDensity = finalDensity;
        this.finalDensities = finalDensities;
    }

    public DensityVolume volume() {
        return volume;
    }

    public RandomState randomState() {
        return randomState;
    }

    /** Sets the block position the next rule evaluation is about (inside the chunk's volume). */
    public void setPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.index = volume.index(x - volume.minBlockX(), y - volume.minBlockY(), z - volume.minBlockZ());
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int z() {
        return z;
    }

    /**
     * The function's densities over the whole chunk, computed once per chunk; the getter reads the one
     * at the current position. The flag is accepted and the densities are always kept for the chunk.
     */
    public MaterialRules.DensityGetter getDensitiesInChunk(DensityFunction function, boolean cache) {
        DensityBuffer buffer = buffers.computeIfAbsent(function, f -> {
            DensityBuffer values = DensityBuffer.of(volume);
            randomState.getSampler(f).sampleVolume(samplerContext, values, volume);
            return values;
        });
        return () -> buffer.get(index);
    }

    /** The final density at a position: read from the chunk's densities inside it, sampled outside. */
    public float finalDensity(int bx, int by, int bz) {
        int lx = bx - volume.minBlockX(), ly = by - volume.minBlockY(), lz = bz - volume.minBlockZ();
        if (lx >= 0 && lx < volume.sizeX() && ly >= 0 && ly < volume.sizeY() && lz >= 0 && lz < volume.sizeZ()) {
            return finalDensities.get(volume.index(lx, ly, lz));
        }
        return finalDensity.sampleValue(samplerContext, bx, by, bz);
    }

    /** Whether the final density is positive there (the default block goes there). */
    public boolean isSolid(int bx, int by, int bz) {
        return finalDensity(bx, by, bz) > 0.0F;
    }
}
