// Stand-in for the host (game): gives the biome of a quart (absolute quart coordinates).
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface BiomeResolver {
	/**
	 * Takes no Climate.Sampler here, unlike the game's, which passes one as a fourth argument.
	 */
	Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ);
}
