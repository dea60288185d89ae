// Stand-in for the host (game): the feature codec and the vanilla feature types the stand-in has (tree, ground_patch, plant_patch, count).
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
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

	/** Registers the vanilla feature types (once). */
	public static synchronized void bootstrap() {
		register("tree", TreeFeature.CODEC);
		register("ground_patch", GroundPatchFeature.CODEC);
		register("plant_patch", PlantPatchFeature.CODEC);
		register("count", CountFeature.CODEC);
	}

	private static void register(String name, MapCodec<? extends Feature> codec) {
		Identifier id = Identifier.withDefaultNamespace(name);
		if (!BuiltInRegistries.FEATURE_TYPE.containsKey(id)) {
			BuiltInRegistries.FEATURE_TYPE.register(ResourceKey.create(Registries.FEATURE_TYPE, id), codec);
		}
	}

	static Codec<Feature<?>> codec() {
		return WorldgenCodecs.decoder(plain -> plain instanceof String id
				? new Reference(Identifier.parse(id), WorldgenCodecs.loading(Registries.FEATURE))
				: WorldgenCodecs.dispatch("feature", BuiltInRegistries.FEATURE_TYPE, plain));
	}

	/** An entry of the feature registry, looked up when placed. */
	public record Reference(Identifier id, Registry<Feature<?>> registry) implements Feature<Void> {
		@Override
		public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
			Feature<?> feature = registry.getValue(id);
			if (feature == null) {
				throw new IllegalStateException("Unknown feature: " + id);
			}
			return feature.place(level, generator, random, origin);
		}

		@Override
		public MapCodec<? extends Feature> codec() {
			return registry.getValue(id).codec();
		}
	}

	// Loaded by BuiltInRegistries.bootstrap(): registers the vanilla types.
	static {
		bootstrap();
	}
}
