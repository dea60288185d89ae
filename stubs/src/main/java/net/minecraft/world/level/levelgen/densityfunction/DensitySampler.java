// Stand-in for the host (game): a compiled density function, sampled per point or over a volume.
package net.minecraft.world.level.levelgen.densityfunction;

public interface DensitySampler {
	float sampleValue(SamplerContext context, int x, int y, int z);

	/** Fills the buffer over the volume: z outermost, then x, y innermost. */
	void sampleVolume(SamplerContext context, DensityBuffer output, DensityVolume volume);

	/** Fills the buffer by sampling each point of the volume, z outermost, then x, y innermost. */
	static void sampleVolumeNaive(SamplerContext context, DensityBuffer output, DensityVolume volume, DensitySampler sampler) {
		int index = 0;
		for (int z = 0; z < volume.sizeZ(); z++) {
			int blockZ = volume.blockZ(z);
			for (int x = 0; x < volume.sizeX(); x++) {
				int blockX = volume.blockX(x);
				for (int y = 0; y < volume.sizeY(); y++) {
					output.set(index++, sampler.sampleValue(context, blockX, volume.blockY(y), blockZ));
				}
			}
		}
	}
}
