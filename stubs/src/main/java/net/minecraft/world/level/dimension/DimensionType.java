// Stand-in for the host (game): a dimension type: height range, coordinate scale and an optional fixed time of day.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.OptionalLong;

import net.minecraft.world.level.levelgen.WorldgenCodecs;

/**
 * Decoded from {"min_y", "height", "coordinate_scale", "fixed_time" (optional), "has_skylight",
 * "has_ceiling", "ambient_light"}; other vanilla fields are accepted and not used.
 */
public record DimensionType(int minY, int height, double coordinateScale, OptionalLong fixedTime, boolean hasSkyLight,
        boolean hasCeiling, float ambientLight) {
    public static final Codec<DimensionType> CODEC = WorldgenCodecs.of(DimensionType::decode, DimensionType::encode);

    public DimensionType {
        if (height <= 0 || height % 16 != 0 || minY % 16 != 0) {
            throw new IllegalStateException("min_y and height must be multiples of 16 and height positive: " + minY + ", " + height);
        }
        if (coordinateScale <= 0) {
            throw new IllegalStateException("coordinate_scale must be positive: " + coordinateScale);
        }
    }

    /** The highest block y inside the dimension (inclusive). */
    public int maxY() {
        return minY + height - 1;
    }

    public boolean hasFixedTime() {
        return fixedTime.isPresent();
    }

    /** How coordinates scale from one dimension to another (8 from a scale-8 dimension into a scale-1 one). */
    public static double getTeleportationScale(DimensionType from, DimensionType to) {
        return from.coordinateScale() / to.coordinateScale();
    }

    private static DimensionType decode(Object plain) {
        Map<String, Object> map = WorldgenCodecs.map(plain, "dimension type");
        Object fixed = map.get("fixed_time");
        return new DimensionType(
                WorldgenCodecs.getInt(map, "min_y", 0),
                WorldgenCodecs.getInt(map, "height", 256),
                WorldgenCodecs.getDouble(map, "coordinate_scale", 1.0),
                fixed == null ? OptionalLong.empty() : OptionalLong.of(((Number) fixed).longValue()),
                WorldgenCodecs.getBool(map, "has_skylight", true),
                WorldgenCodecs.getBool(map, "has_ceiling", false),
                (float) WorldgenCodecs.getDouble(map, "ambient_light", 0.0));
    }

    private static Object encode(DimensionType type) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("min_y", type.minY());
        out.put("height", type.height());
        out.put("coordinate_scale", type.coordinateScale());
        type.fixedTime().ifPresent(time -> out.put("fixed_time", time));
        out.put("has_skylight", type.hasSkyLight());
        out.put("has_ceiling", type.hasCeiling());
        out.put("ambient_light", (double) type.ambientLight());
        return out;
    }
}
