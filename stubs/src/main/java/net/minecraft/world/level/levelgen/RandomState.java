// Stand-in for the host (game): a world's seeded generation state: compiles density functions for the seed and makes positional randoms.
package net.minecraft.world.level.levelgen;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunctions;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;

public final class RandomState {
	private final long seed;
	private final Map<DensityFunction, DensitySampler> samplers = new ConcurrentHashMap<>();
	private final DensityFunction.CompileContext context;

	private RandomState(long seed) {
		this.seed = seed;
		this.context = id -> random(id.toString().hashCode(), id.getNamespace().hashCode());
	}

	public static RandomState create(RegistryAccess access, long seed) {
		// The access is ignored here; the game's RandomState reads noise parameters from the
		// registries.
		return new RandomState(seed);
	}

	/** The function compiled for this seed, once per function (a reference shares its entry's sampler). */
	public DensitySampler getSampler(DensityFunction function) {
		while (function instanceof DensityFunctions.Reference reference) {
			function = reference.resolve();
		}
		return samplers.computeIfAbsent(function, f -> f.compileSampler(context));
	}

	/** A random derived from the seed and the salts (e.g. a chunk and a feature's index). */
	public RandomSource random(long... salts) {
		long z = seed;
		for (long salt : salts) {
			z += salt * 0x9E3779B97F4A7C15L + 0x632BE59BD9B4E019L;
			z = (z ^ (z >>> 33)) * 0xFF51AFD7ED558CCDL;
			z = (z ^ (z >>> 33)) * 0xC4CEB9FE1A85EC53L;
			z ^= z >>> 33;
		}
		return RandomSource.create(z);
	}
}
