// Stand-in for the host (game): RandomSource, a seedable source of random numbers (a java.util.Random).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	static RandomSource create() {
		return create(System.nanoTime());
	}

	/** Deterministic for a seed. */
	static RandomSource create(long seed) {
		Random r = new Random(seed);
		return new RandomSource() {
			public int nextInt(int bound) {
				return r.nextInt(bound);
			}

			public long nextLong() {
				return r.nextLong();
			}

			public float nextFloat() {
				return r.nextFloat();
			}

			public double nextDouble() {
				return r.nextDouble();
			}
		};
	}

	/** In [0, bound). */
	int nextInt(int bound);

	long nextLong();

	/** In [0, 1). */
	float nextFloat();

	/** In [0, 1). */
	double nextDouble();

	default boolean nextBoolean() {
		return nextInt(2) == 1;
	}

	/** In [min, max]. */
	default int nextIntBetweenInclusive(int min, int max) {
		return min + nextInt(max - min + 1);
	}
}
