// Stand-in for the host (game): BiasedToBottomInt, an IntProvider over [min, max] favouring low values.
package net.minecraft.util.valueproviders;

import java.util.Map;

import net.minecraft.util.RandomSource;

/** Picks a bound uniformly in [1, max-min+1], then a value uniformly below it: low values come more often. */
public final class BiasedToBottomInt extends IntProvider {
    private final int minInclusive;
    private final int maxInclusive;

    private BiasedToBottomInt(int minInclusive, int maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    public static BiasedToBottomInt of(int minInclusive, int maxInclusive) {
        if (maxInclusive < minInclusive) {
            throw new IllegalStateException("Max must be at least min, min_inclusive: " + minInclusive
                    + ", max_inclusive: " + maxInclusive);
        }
        return new BiasedToBottomInt(minInclusive, maxInclusive);
    }

    @Override
    public int sample(RandomSource random) {
        int span = maxInclusive - minInclusive + 1;
        return minInclusive + random.nextInt(random.nextInt(span) + 1);
    }

    @Override
    public int getMinValue() {
        return minInclusive;
    }

    @Override
    public int getMaxValue() {
        return maxInclusive;
    }

    @Override
    public String typeName() {
        return "minecraft:biased_to_bottom";
    }

    @Override
    protected void encodeFields(Map<String, Object> map) {
        map.put("min_inclusive", minInclusive);
        map.put("max_inclusive", maxInclusive);
    }

    @Override
    public String toString() {
        return "[" + minInclusive + "-" + maxInclusive + "] biased to bottom";
    }
}
