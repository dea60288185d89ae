// Stand-in for the host (game): UniformInt, an IntProvider uniform over [min, max].
package net.minecraft.util.valueproviders;

import java.util.Map;

import net.minecraft.util.RandomSource;

public final class UniformInt extends IntProvider {
    private final int minInclusive;
    private final int maxInclusive;

    private UniformInt(int minInclusive, int maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    public static UniformInt of(int minInclusive, int maxInclusive) {
        if (maxInclusive < minInclusive) {
            throw new IllegalStateException("Max must be at least min, min_inclusive: " + minInclusive
                    + ", max_inclusive: " + maxInclusive);
        }
        return new UniformInt(minInclusive, maxInclusive);
    }

    @Override
    public int sample(RandomSource random) {
        return random.nextIntBetweenInclusive(minInclusive, maxInclusive);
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
        return "minecraft:uniform";
    }

    @Override
    protected void encodeFields(Map<String, Object> map) {
        map.put("min_inclusive", minInclusive);
        map.put("max_inclusive", maxInclusive);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UniformInt u && u.minInclusive == minInclusive && u.maxInclusive == maxInclusive;
    }

    @Override
    public int hashCode() {
        return minInclusive * 31 + maxInclusive;
    }

    @Override
    public String toString() {
        return "[" + minInclusive + "-" + maxInclusive + "]";
    }
}
