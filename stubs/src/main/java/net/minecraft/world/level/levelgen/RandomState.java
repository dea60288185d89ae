// Stand-in for the host (game): a world's seeded state for generation; compiles density functions for the world seed.
package net.minecraft.world.level.levelgen;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;

/**
 * Holds the world seed; {@link #getSampler} compiles a density function for it (once per function,
 * kept by identity so every caller of the same function shares one compiled sampler).
 */
public final class RandomState {
    private final long seed;
    private final Map<DensityFunction, DensitySampler> samplers = new ConcurrentHashMap<>();
    private final DensityFunction.CompileContext context;

    public RandomState(long seed) {
        this.seed = seed;
        this.context = id -> RandomSource.create(mix(seed, id));
    }

    public static RandomState create(long seed) {
        return new RandomState(seed);
    }

    /** The random state of a world with this seed (the registries are not needed by the stand-in). */
    public static RandomState create(net.minecraft.core.RegistryAccess access, long seed) {
        return new RandomState(seed);
    }

    public long seed() {
        return seed;
    }

    public DensityFunction.CompileContext compileContext() {
        return context;
    }

    public DensitySampler getSampler(DensityFunction function) {
        // A reference shares the sampler of the entry it names.
        while (function instanceof net.minecraft.world.level.levelgen.densityfunction.DensityFunctions.Reference reference) {
            function = reference.resolve();
        }
        return samplers.computeIfAbsent(function, f -> f.compileSampler(context));
    }

    /** A random for positional work (features of a chunk), derived from the seed and the given salts. */
    public RandomSource random(long... salts) {
        long value = seed;
        for (long salt : salts) {
            value = mixLong(value ^ salt * 0x9E3779B97F4A7C15L);
        }
        return RandomSource.create(value);
    }

    private static long mix(long seed, Identifier id) {
        long hash = seed;
        for (char c : id.toString().toCharArray()) {
            hash = mixLong(hash * 31 + c);
        }
        return mixLong(hash ^ 0x5DEECE66DL);
    }

    private static long mixLong(long z) {
        z = (z ^ (z >>> 33)) * 0xFF51AFD7ED558CCDL;
        z = (z ^ (z >>> 33)) * 0xC4CEB9FE1A85EC53L;
        return z ^ (z >>> 33);
    }
}
