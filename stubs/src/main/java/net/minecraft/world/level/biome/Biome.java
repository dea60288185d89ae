// Stand-in for the host (game): a biome: the features each chunk of it runs, in order (biome modifiers may add more).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.levelgen.WorldgenCodecs;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Decoded from {"features": [feature or feature id, ...]}; other vanilla fields (temperature, effects...)
 * are accepted and not used. The features may be given as one flat list or as vanilla's list of lists
 * (one per step), which is flattened in order.
 */
public final class Biome {
    public static final Codec<Biome> CODEC = WorldgenCodecs.of(Biome::decode, Biome::encode);

    private final List<Feature<?>> features;

    public Biome(List<Feature<?>> features) {
        this.features = new ArrayList<>(features);
    }

    /** The features a chunk of this biome runs, in order. */
    public List<Feature<?>> features() {
        return Collections.unmodifiableList(features);
    }

    /** Appends a feature (a biome modifier adding it). */
    public void addFeature(Feature<?> feature) {
        features.add(feature);
    }

    private static Biome decode(Object plain) {
        Map<String, Object> map = WorldgenCodecs.map(plain, "biome");
        List<Feature<?>> features = new ArrayList<>();
        Object list = map.get("features");
        if (list != null) {
            for (Object element : WorldgenCodecs.list(list, "biome features")) {
                if (element instanceof List<?> step) {
                    for (Object inner : step) {
                        features.add(Feature.CODEC.decode(inner));
                    }
                } else {
                    features.add(Feature.CODEC.decode(element));
                }
            }
        }
        return new Biome(features);
    }

    private static Object encode(Biome biome) {
        Map<String, Object> out = new LinkedHashMap<>();
        List<Object> features = new ArrayList<>();
        for (Feature<?> feature : biome.features) {
            features.add(Feature.CODEC.encode(feature));
        }
        out.put("features", features);
        return out;
    }
}
