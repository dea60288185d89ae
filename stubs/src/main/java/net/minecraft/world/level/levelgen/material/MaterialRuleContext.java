// Stand-in for the host (game): what material rules see while a chunk is generated: densities computed over the chunk and the position being decided.
package net.minecraft.world.level.levelgen.material;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;

public final class MaterialRuleContext {
	private final RandomState randomState;
	private final DensityVolume volume;
	private final DensitySampler finalDensity;
	private final DensityBuffer finalDensities;
	private final Map<DensityFunction, DensityBuffer> buffers = new HashMap<>();
	private int index;

	public MaterialRuleContext(RandomState randomState, DensityVolume volume, DensitySampler finalDensity, DensityBuffer finalDensities) {
		this.randomState = randomState;
		this.volume = volume;
		this.finalDensity = finalDensity;
		this.finalDensities = finalDensities;
	}

	/** Host: the block position (inside the chunk's volume) the next evaluation is about. */
	public void setPosition(int x, int y, int z) {
		index = volume.index(x - volume.minBlockX(), y - volume.minBlockY(), z - volume.minBlockZ());
	}

	/** The function's densities over the chunk, computed once per chunk; the getter reads the current position's. */
	public MaterialRules.DensityGetter getDensitiesInChunk(DensityFunction function, boolean cache) {
		DensityBuffer buffer = buffers.computeIfAbsent(function, f -> {
			DensityBuffer values = new DensityBuffer(volume);
			randomState.getSampler(f).sampleVolume(SamplerContext.EMPTY_UNCACHED, values, volume);
			return values;
		});
		return () -> buffer.get(index);
	}

	/** Whether the final density is positive at a position (read inside the chunk, sampled outside it). */
	public boolean isSolid(int x, int y, int z) {
		int lx = x - volume.minBlockX(), ly = y - volume.minBlockY(), lz = z - volume.minBlockZ();
		boolean inside = lx >= 0 && lx < volume.sizeX() && ly >= 0 && ly < volume.sizeY() && lz >= 0 && lz < volume.sizeZ();
		return (inside ? finalDensities.get(volume.index(lx, ly, lz)) : finalDensity.sampleValue(SamplerContext.EMPTY_UNCACHED, x, y, z)) > 0;
	}
}
