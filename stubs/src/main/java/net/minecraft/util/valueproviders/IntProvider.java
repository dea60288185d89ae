// Stand-in for the host (game): IntProvider, a source of ints (constant, uniform, biased to bottom).
package net.minecraft.util.valueproviders;

import java.util.Map;

import net.minecraft.util.RandomSource;

public abstract class IntProvider {
    public abstract int sample(RandomSource random);

    public abstract int getMinValue();

    public abstract int getMaxValue();

    /** The type id written as "type" ("minecraft:uniform", ...). */
    public abstract String typeName();

    /** Writes the fields beside "type". */
    protected abstract void encodeFields(Map<String, Object> map);
}
