// Stand-in for the host (game): a dimension type: its height range, coordinate scale and optional fixed time of day.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.OptionalLong;

import net.minecraft.world.level.levelgen.WorldgenCodecs;

/** Data: {"min_y", "height", "coordinate_scale", "fixed_time" (optional)}; other fields are ignored. */
public record DimensionType(int minY, int height, double coordinateScale, OptionalLong fixedTime) {
	public static final Codec<DimensionType> CODEC = WorldgenCodecs.decoder(plain -> {
		Map<String, Object> map = WorldgenCodecs.map(plain, "dimension type");
		return new DimensionType(WorldgenCodecs.integer(map, "min_y", 0), WorldgenCodecs.integer(map, "height", 256),
				WorldgenCodecs.number(map, "coordinate_scale", 1),
				map.get("fixed_time") instanceof Number time ? OptionalLong.of(time.longValue()) : OptionalLong.empty());
	});

	public DimensionType {
		// The game also checks min_y plus height against its build limit; not here.
		if (height <= 0 || height % 16 != 0 || minY % 16 != 0 || coordinateScale <= 0) {
			throw new IllegalStateException("Bad dimension type: min_y " + minY + ", height " + height + ", scale " + coordinateScale);
		}
	}

	/** How coordinates scale from one dimension into another (8 from a scale-8 dimension into a scale-1 one). */
	public static double getTeleportationScale(DimensionType from, DimensionType to) {
		return from.coordinateScale() / to.coordinateScale();
	}
}
