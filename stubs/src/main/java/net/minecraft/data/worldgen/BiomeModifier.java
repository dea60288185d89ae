// Stand-in for the host (NeoForge): a biome modifier from data/<ns>/neoforge/biome_modifier/: "neoforge:add_features" appends features to the biomes it names.
package net.minecraft.data.worldgen;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.WorldgenCodecs;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Data: {"type": "neoforge:add_features", "biomes": "#tag" | id | [ids], "features": id | feature | [...]} ("step" is ignored), or "neoforge:none". */
public record BiomeModifier(List<String> biomes, List<Feature<?>> features) {
	public static final ResourceKey<Registry<BiomeModifier>> REGISTRY =
			ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "biome_modifier"));

	public static final Codec<BiomeModifier> CODEC = WorldgenCodecs.decoder(plain -> {
		Map<String, Object> map = WorldgenCodecs.map(plain, "biome modifier");
		return switch (WorldgenCodecs.string(map, "type", "biome modifier")) {
			case "neoforge:none" -> new BiomeModifier(List.of(), List.of());
			case "neoforge:add_features" -> new BiomeModifier(
					WorldgenCodecs.list(WorldgenCodecs.required(map, "biomes", "biome modifier"), Codec.STRING),
					WorldgenCodecs.list(WorldgenCodecs.required(map, "features", "biome modifier"), Feature.CODEC));
			default -> throw new IllegalStateException("Unknown biome modifier type: " + map.get("type"));
		};
	});

	/** Appends the features to each selected biome (once per biome). */
	public void apply(Registry<Biome> registry) {
		List<Holder<Biome>> selected = biomes.stream().flatMap(selector -> selector.startsWith("#")
				? registry.getTagOrEmpty(TagKey.create(Registries.BIOME, Identifier.parse(selector.substring(1)))).stream()
				: registry.get(Identifier.parse(selector)).stream()).distinct().toList();
		for (Holder<Biome> biome : selected) {
			features.forEach(biome.value()::addFeature);
		}
	}
}
