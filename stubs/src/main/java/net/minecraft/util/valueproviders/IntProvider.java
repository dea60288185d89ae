// Stand-in for the host (game): IntProvider, ints uniform over [min, max] (a constant when min == max).
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

/**
 * Only uniform and constant here.
 */
public record IntProvider(int min, int max) {
	public IntProvider {
		if (max < min) {
			throw new IllegalStateException("max_inclusive " + max + " below min_inclusive " + min);
		}
	}

	public int sample(RandomSource random) {
		return random.nextIntBetweenInclusive(min, max);
	}
}
