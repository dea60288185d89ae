// Stand-in for the host (game): IntProviders, the IntProvider codecs.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain forms: a bare number (constant), or a map with "type" ("constant" with "value"; "uniform" or
 * "biased_to_bottom" with "min_inclusive" and "max_inclusive"; the "minecraft:" prefix optional).
 */
public final class IntProviders {
    public static final Codec<IntProvider> CODEC = Codec.of(IntProviders::encode, IntProviders::decode);

    private IntProviders() {
    }

    /** A codec whose providers must stay within [min, max]. */
    public static Codec<IntProvider> codec(int min, int max) {
        return CODEC.validate(p -> p.getMinValue() >= min && p.getMaxValue() <= max,
                p -> "Value provider too low or high: " + p + " (must be within [" + min + "-" + max + "])");
    }

    private static Object encode(IntProvider provider) {
        if (provider instanceof ConstantInt c) {
            return c.getValue();
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", provider.typeName());
        provider.encodeFields(map);
        return map;
    }

    private static IntProvider decode(Object plain) {
        if (plain instanceof Number n) {
            return ConstantInt.of(n.intValue());
        }
        Map<String, Object> map = MapCodec.asMap(plain);
        Object type = map.get("type");
        if (!(type instanceof String name)) {
            throw new IllegalStateException("No type in int provider " + map);
        }
        String kind = name.startsWith("minecraft:") ? name.substring("minecraft:".length()) : name;
        return switch (kind) {
            case "constant" -> ConstantInt.of(Codec.INT.fieldOf("value").decode(map));
            case "uniform" -> UniformInt.of(Codec.INT.fieldOf("min_inclusive").decode(map),
                    Codec.INT.fieldOf("max_inclusive").decode(map));
            case "biased_to_bottom" -> BiasedToBottomInt.of(Codec.INT.fieldOf("min_inclusive").decode(map),
                    Codec.INT.fieldOf("max_inclusive").decode(map));
            default -> throw new IllegalStateException("Unknown int provider type: " + name);
        };
    }
}
