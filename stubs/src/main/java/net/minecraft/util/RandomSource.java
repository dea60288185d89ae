// Stand-in for the host (game): RandomSource, a seedable source of random numbers.
package net.minecraft.util;

/** Random numbers. {@link #create(long)} gives a deterministic source for a seed. */
public interface RandomSource {
    static RandomSource create() {
        return new SeededRandomSource(System.nanoTime() ^ Thread.currentThread().threadId() * 0x9E3779B97F4A7C15L);
    }

    static RandomSource create(long seed) {
        return new SeededRandomSource(seed);
    }

    /** A thread-safe source with a fresh seed. */
    static RandomSource createThreadSafe() {
        return new SeededRandomSource(System.nanoTime());
    }

    /** A new independent source seeded from this one. */
    RandomSource fork();

    void setSeed(long seed);

    int nextInt();

    /** In [0, bound). */
    int nextInt(int bound);

    /** In [min, max) (min when max <= min). */
    default int nextInt(int min, int max) {
        return max <= min ? min : min + nextInt(max - min);
    }

    /** In [min, max]. */
    default int nextIntBetweenInclusive(int min, int max) {
        return min + nextInt(max - min + 1);
    }

    long nextLong();

    boolean nextBoolean();

    /** In [0, 1). */
    float nextFloat();

    /** In [0, 1). */
    double nextDouble();

    double nextGaussian();

    /** mean + a value in (-spread, spread), denser at the middle. */
    default double triangle(double mean, double spread) {
        return mean + spread * (nextDouble() - nextDouble());
    }

    default float triangle(float mean, float spread) {
        return mean + spread * (nextFloat() - nextFloat());
    }

    default void consumeCount(int count) {
        for (int i = 0; i < count; i++) {
            nextInt();
        }
    }
}
