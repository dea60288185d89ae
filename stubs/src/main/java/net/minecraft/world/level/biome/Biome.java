// Stand-in for the host (game): a biome: the features each chunk of it runs, in order (biome modifiers append more).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.WorldgenCodecs;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Data: {"features": [feature or id, ...]} (vanilla's list per step is flattened); other fields are ignored. */
public final class Biome {
	public static final Codec<Biome> CODEC = WorldgenCodecs.decoder(plain -> {
		List<Feature<?>> features = new ArrayList<>();
		for (Object entry : (List<?>) WorldgenCodecs.map(plain, "biome").getOrDefault("features", List.of())) {
			features.addAll(WorldgenCodecs.list(entry, Feature.CODEC));
		}
		return new Biome(features);
	});

	private final List<Feature<?>> features;

	public Biome(List<Feature<?>> features) {
		this.features = new ArrayList<>(features);
	}

	public List<Feature<?>> features() {
		return List.copyOf(features);
	}

	public void addFeature(Feature<?> feature) {
		features.add(feature);
	}
}
