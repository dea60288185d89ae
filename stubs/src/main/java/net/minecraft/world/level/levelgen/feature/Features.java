// Stand-in for the host (game): the feature codec (by "type", or a string naming a feature registry entry) and the vanilla feature types the stand-in has.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

public final class Features {
    private Features() {
    }

    private static boolean bootstrapped;

    /** Registers the vanilla feature types (once): tree, ground_patch, plant_patch, count. */
    public static synchronized void bootstrap() {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        register("tree", TreeFeature.CODEC);
        register("ground_patch", GroundPatchFeature.CODEC);
        register("plant_patch", PlantPatchFeature.CODEC);
        register("count", CountFeature.CODEC);
    }

    private static void register(String name, MapCodec<? extends Feature> codec) {
        Registry<MapCodec<? extends Feature>> types = BuiltInRegistries.FEATURE_TYPE;
        Identifier id = Identifier.withDefaultNamespace(name);
        if (types.getValue(id) == null) {
            types.register(ResourceKey.create(Registries.FEATURE_TYPE, id), codec);
        }
    }

    @SuppressWarnings("rawtypes")
    static Codec<Feature> codec() {
        return WorldgenCodecs.of(Features::decode, Features::encode);
    }

    @SuppressWarnings("rawtypes")
    private static Feature decode(Object plain) {
        if (plain instanceof String id) {
            RegistryAccess access = WorldgenCodecs.loading();
            if (access == null) {
                throw new IllegalStateException("A feature reference (" + id + ") needs registries to resolve in");
            }
            return new Reference(Identifier.parse(id), access.lookupOrThrow(Registries.FEATURE));
        }
        bootstrap();
        return WorldgenCodecs.decodeDispatched("feature", BuiltInRegistries.FEATURE_TYPE, plain);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object encode(Feature feature) {
        if (feature instanceof Reference reference) {
            return reference.id().toString();
        }
        MapCodec codec = feature.codec();
        Identifier type = BuiltInRegistries.FEATURE_TYPE.getKey(codec);
        if (type == null) {
            throw new IllegalStateException("Unregistered feature type for " + feature);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("type", type.toString());
        codec.encode(feature, out);
        return out;
    }

    /** A feature named by its id in the feature registry, looked up when placed. */
    @SuppressWarnings("rawtypes")
    public record Reference(Identifier id, Registry<Feature<?>> registry) implements Feature {
        public Feature<?> resolve() {
            Feature<?> feature = registry.getValue(id);
            if (feature == null) {
                throw new IllegalStateException("Unknown feature: " + id);
            }
            return feature;
        }

        @Override
        public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
            return resolve().place(level, generator, random, origin);
        }

        @Override
        public MapCodec<? extends Feature> codec() {
            return resolve().codec();
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Reference ref && ref.id.equals(id) && ref.registry == registry;
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    // Loaded by BuiltInRegistries.bootstrap(): registers the vanilla types.
    static {
        bootstrap();
    }
}
