// Stand-in for the host (game): IntProviders, the IntProvider codec.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Map;

/** A number (constant), {"type": "[minecraft:]constant", "value"} or {"type": "[minecraft:]uniform", "min_inclusive", "max_inclusive"}. */
public final class IntProviders {
	public static final Codec<IntProvider> CODEC = Codec.of(p -> p.min() == p.max() ? (Object) p.min()
			: Map.of("type", "minecraft:uniform", "min_inclusive", p.min(), "max_inclusive", p.max()), IntProviders::decode);

	/** Providers must stay within [min, max]. */
	public static Codec<IntProvider> codec(int min, int max) {
		return CODEC.validate(p -> p.min() >= min && p.max() <= max, p -> "Value provider " + p + " outside [" + min + "-" + max + "]");
	}

	private static IntProvider decode(Object plain) {
		if (plain instanceof Number n) {
			return new IntProvider(n.intValue(), n.intValue());
		}
		Map<String, Object> map = MapCodec.asMap(plain);
		return switch (String.valueOf(map.get("type")).replace("minecraft:", "")) {
			case "constant" -> decode(Codec.INT.fieldOf("value").decode(map));
			case "uniform" -> new IntProvider(Codec.INT.fieldOf("min_inclusive").decode(map), Codec.INT.fieldOf("max_inclusive").decode(map));
			// Other game kinds, such as clamped or weighted_list, throw here.
			default -> throw new IllegalStateException("Unknown int provider: " + map);
		};
	}
}
