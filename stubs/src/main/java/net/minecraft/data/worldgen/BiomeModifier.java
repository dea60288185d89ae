// Stand-in for the host (NeoForge): biome modifiers as data (data/<ns>/neoforge/biome_modifier/): "neoforge:add_features" appends features to the biomes it names; "neoforge:none" does nothing.
package net.minecraft.data.worldgen;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.WorldgenCodecs;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * {"type": "neoforge:add_features", "biomes": "#tag" | id | [ids], "features": id | feature | [...],
 * "step": (accepted, unused)}. {@link #apply} adds the features to every matching biome, after the
 * biome's own features.
 */
public record BiomeModifier(String type, List<String> biomes, List<Feature<?>> features) {
    public static final ResourceKey<Registry<BiomeModifier>> REGISTRY =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "biome_modifier"));

    public static final Codec<BiomeModifier> CODEC = WorldgenCodecs.of(BiomeModifier::decode, BiomeModifier::encode);

    /** Adds this modifier's features to the biomes it selects. */
    public void apply(RegistryAccess access) {
        if (!type.equals("neoforge:add_features")) {
            return;
        }
        Registry<Biome> registry = access.lookupOrThrow(Registries.BIOME);
        List<Holder<Biome>> selected = new ArrayList<>();
        for (String selector : biomes) {
            if (selector.startsWith("#")) {
                TagKey<Biome> tag = TagKey.create(Registries.BIOME, Identifier.parse(selector.substring(1)));
                selected.addAll(registry.getTagOrEmpty(tag));
            } else {
                registry.get(Identifier.parse(selector)).ifPresentOrElse(selected::add, () -> {
                    throw new IllegalStateException("Biome modifier names an unknown biome: " + selector);
                });
            }
        }
        List<Biome> done = new ArrayList<>();
        for (Holder<Biome> holder : selected) {
            Biome biome = holder.value();
            if (done.stream().anyMatch(b -> b == biome)) {
                continue;
            }
            done.add(biome);
            for (Feature<?> feature : features) {
                biome.addFeature(feature);
            }
        }
    }

    private static BiomeModifier decode(Object plain) {
        Map<String, Object> map = WorldgenCodecs.map(plain, "biome modifier");
        String type = WorldgenCodecs.getString(map, "type", "biome modifier");
        if (type.equals("neoforge:none")) {
            return new BiomeModifier(type, List.of(), List.of());
        }
        if (!type.equals("neoforge:add_features")) {
            throw new IllegalStateException("Unknown biome modifier type: " + type);
        }
        List<String> biomes = new ArrayList<>();
        for (Object element : WorldgenCodecs.listOrOne(WorldgenCodecs.required(map, "biomes", "biome modifier"))) {
            if (!(element instanceof String s)) {
                throw new IllegalStateException("A biome modifier's biomes must be ids or a #tag: " + element);
            }
            biomes.add(s);
        }
        List<Feature<?>> features = new ArrayList<>();
        for (Object element : WorldgenCodecs.listOrOne(WorldgenCodecs.required(map, "features", "biome modifier"))) {
            features.add(Feature.CODEC.decode(element));
        }
        return new BiomeModifier(type, List.copyOf(biomes), List.copyOf(features));
    }

    private static Object encode(BiomeModifier modifier) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("type", modifier.type());
        if (modifier.type().equals("neoforge:add_features")) {
            out.put("biomes", new ArrayList<Object>(modifier.biomes()));
            List<Object> features = new ArrayList<>();
            for (Feature<?> feature : modifier.features()) {
                features.add(Feature.CODEC.encode(feature));
            }
            out.put("features", features);
        }
        return out;
    }
}
