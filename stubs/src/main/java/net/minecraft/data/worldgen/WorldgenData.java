// Stand-in for the host (game): datapack registry loading: the registry access with the vanilla worldgen content in code plus the classpath's data, decoded with the registered codecs.
package net.minecraft.data.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.List;
import java.util.OptionalLong;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.features.TreeFeatures;
import net.minecraft.data.worldgen.features.VegetationFeatures;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.DataPacks;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.WorldgenCodecs;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.feature.CountFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.Features;
import net.minecraft.world.level.levelgen.feature.GroundPatchFeature;
import net.minecraft.world.level.levelgen.feature.PlantPatchFeature;
import net.minecraft.world.level.levelgen.feature.TreeFeature;

/**
 * {@link #load()}, once the mod is loaded (its codecs registered): the built-in registries plus density
 * functions, features, biomes (their tags, then the biome modifiers applied), noise settings, dimension
 * types and dimensions ({@link Registries#LEVEL_STEM}); the overworld and the nether are made in code.
 */
public final class WorldgenData {
	/** The overworld's checkerboard squares are 16 << 6 = 1024 blocks wide: plains at chunk (0, 0), pale garden west and north. */
	public static final int OVERWORLD_CHECKERBOARD_SCALE = 6;

	private WorldgenData() {
	}

	public static RegistryAccess load() {
		BuiltInRegistries.bootstrap();
		RegistryAccess access = RegistryAccess.create();
		for (ResourceKey<? extends Registry<?>> key : List.of(Registries.DENSITY_FUNCTION, Registries.FEATURE, Registries.BIOME,
				Registries.NOISE_SETTINGS, Registries.DIMENSION_TYPE, Registries.LEVEL_STEM, BiomeModifier.REGISTRY)) {
			if (access.lookup(key).isEmpty()) {
				access.add(newRegistry(key));
			}
		}
		WorldgenCodecs.withLoading(access, () -> {
			load(access, Registries.DENSITY_FUNCTION, DensityFunction.CODEC, "worldgen/density_function");
			Registry<Feature<?>> features = access.lookupOrThrow(Registries.FEATURE);
			vanillaFeatures(features);
			load(access, Registries.FEATURE, Feature.CODEC, "worldgen/feature");
			Registry<Biome> biomes = access.lookupOrThrow(Registries.BIOME);
			biomes.register(Biomes.PLAINS, new Biome(List.of()));
			biomes.register(Biomes.PALE_GARDEN, new Biome(List.of(ref(features, VegetationFeatures.PALE_GARDEN_TREES),
					ref(features, VegetationFeatures.PALE_MOSS_PATCH), ref(features, VegetationFeatures.FLOWER_PALE_GARDEN))));
			biomes.register(Biomes.NETHER_WASTES, new Biome(List.of()));
			load(access, Registries.BIOME, Biome.CODEC, "worldgen/biome");
			DataPacks.loadTags(biomes, "worldgen/biome");
			load(access, Registries.NOISE_SETTINGS, NoiseGeneratorSettings.CODEC, "worldgen/noise_settings");
			Registry<DimensionType> types = access.lookupOrThrow(Registries.DIMENSION_TYPE);
			Holder<DimensionType> overworld = types.register(key(Registries.DIMENSION_TYPE, "overworld"),
					new DimensionType(-64, 384, 1, OptionalLong.empty()));
			Holder<DimensionType> nether = types.register(key(Registries.DIMENSION_TYPE, "the_nether"),
					new DimensionType(0, 256, 8, OptionalLong.of(18000)));
			load(access, Registries.DIMENSION_TYPE, DimensionType.CODEC, "dimension_type");
			Registry<LevelStem> stems = access.lookupOrThrow(Registries.LEVEL_STEM);
			// Unlike the game, whose overworld has noise terrain and its full biome set, this
			// overworld is flat with only two biomes in a checkerboard.
			stems.register(key(Registries.LEVEL_STEM, "overworld"), new LevelStem(overworld, new FlatLevelSource(new BiomeSource(
					List.of(biomes.getOrThrow(Biomes.PLAINS), biomes.getOrThrow(Biomes.PALE_GARDEN)), OVERWORLD_CHECKERBOARD_SCALE), 63)));
			stems.register(key(Registries.LEVEL_STEM, "the_nether"), new LevelStem(nether,
					new FlatLevelSource(new BiomeSource(List.of(biomes.getOrThrow(Biomes.NETHER_WASTES)), 0), 63)));
			load(access, Registries.LEVEL_STEM, LevelStem.CODEC, "dimension");
			load(access, BiomeModifier.REGISTRY, BiomeModifier.CODEC, "neoforge/biome_modifier");
			access.lookupOrThrow(BiomeModifier.REGISTRY).forEach(modifier -> modifier.apply(biomes));
		});
		return access;
	}

	private static <T> void load(RegistryAccess access, ResourceKey<? extends Registry<T>> key, Codec<T> codec, String dir) {
		Registry<T> registry = access.lookupOrThrow(key);
		for (Identifier id : DataPacks.list(dir)) {
			try {
				registry.register(ResourceKey.create(key, id), codec.decode(JsonOps.toPlain(DataPacks.read(dir, id))));
			} catch (RuntimeException e) {
				throw new IllegalStateException("Could not load " + DataPacks.dataPath(dir, id) + ": " + e.getMessage(), e);
			}
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Registry<?> newRegistry(ResourceKey<? extends Registry<?>> key) {
		return new Registry((ResourceKey) key);
	}

	private static <T> ResourceKey<T> key(ResourceKey<? extends Registry<T>> registry, String name) {
		return ResourceKey.create(registry, Identifier.withDefaultNamespace(name));
	}

	private static Feature<?> ref(Registry<Feature<?>> features, ResourceKey<Feature<?>> key) {
		return new Features.Reference(key.location(), features);
	}

	private static void vanillaFeatures(Registry<Feature<?>> features) {
		features.register(TreeFeatures.PALE_OAK, new TreeFeature(Blocks.PALE_OAK_LOG.defaultBlockState(),
				Blocks.PALE_OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true).setValue(LeavesBlock.DISTANCE, 1),
				2, 6, 3, 3, List.of()));
		features.register(VegetationFeatures.PALE_MOSS_PATCH,
				new GroundPatchFeature(Blocks.PALE_MOSS_BLOCK.defaultBlockState(), Blocks.PALE_MOSS_CARPET.defaultBlockState(), 3));
		features.register(VegetationFeatures.FLOWER_PALE_GARDEN, new PlantPatchFeature(Blocks.CLOSED_EYEBLOSSOM.defaultBlockState(), 8, 3));
		features.register(VegetationFeatures.PALE_GARDEN_TREES, new CountFeature(ref(features, TreeFeatures.PALE_OAK), 2, 1));
	}
}
