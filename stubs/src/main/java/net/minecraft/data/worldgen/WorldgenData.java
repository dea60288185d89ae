// Stand-in for the host (game): the datapack registry loading: builds the registry access with the vanilla worldgen content in code plus the data on the classpath, decoded with the registered codecs.
package net.minecraft.data.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.CheckerboardBiomeSource;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.WorldgenCodecs;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunctions;
import net.minecraft.world.level.levelgen.feature.CountFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.Features;
import net.minecraft.world.level.levelgen.feature.GroundPatchFeature;
import net.minecraft.world.level.levelgen.feature.PlantPatchFeature;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.material.MaterialRules;

/**
 * {@link #load()} (after the mod is loaded, so its codecs are registered) returns a registry access with
 * every built-in registry plus the datapack registries: density functions, features, biomes (with their
 * tags, then the biome modifiers applied), noise settings, dimension types and dimensions
 * ({@link Registries#LEVEL_STEM}). The overworld and the nether are defined in code.
 */
public final class WorldgenData {
    /** The side of the overworld's checkerboard squares is 16 << this many blocks (1024). */
    public static final int OVERWORLD_CHECKERBOARD_SCALE = 6;
    /** The y of the grass on the flat overworld and nether. */
    public static final int FLAT_SURFACE_Y = 63;

    public static final ResourceKey<DimensionType> OVERWORLD_TYPE =
            ResourceKey.create(Registries.DIMENSION_TYPE, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<DimensionType> NETHER_TYPE =
            ResourceKey.create(Registries.DIMENSION_TYPE, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<LevelStem> OVERWORLD =
            ResourceKey.create(Registries.LEVEL_STEM, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<LevelStem> NETHER =
            ResourceKey.create(Registries.LEVEL_STEM, Identifier.withDefaultNamespace("the_nether"));

    private WorldgenData() {
    }

    /** Builds the full registry access: built-in registries plus the worldgen data, vanilla in code and the classpath's. */
    public static RegistryAccess load() {
        BuiltInRegistries.bootstrap();
        // The vanilla types (if bootstrap did not load these holder classes already).
        DensityFunctions.bootstrap();
        MaterialRules.bootstrap();
        Features.bootstrap();

        RegistryAccess access = RegistryAccess.create();
        ensure(access, Registries.DENSITY_FUNCTION);
        ensure(access, Registries.FEATURE);
        ensure(access, Registries.BIOME);
        ensure(access, Registries.NOISE_SETTINGS);
        ensure(access, Registries.DIMENSION_TYPE);
        ensure(access, Registries.LEVEL_STEM);
        ensure(access, BiomeModifier.REGISTRY);

        WorldgenCodecs.withLoading(access, () -> {
            loadData(access, Registries.DENSITY_FUNCTION, DensityFunction.CODEC);

            registerVanillaFeatures(access.lookupOrThrow(Registries.FEATURE));
            loadData(access, Registries.FEATURE, Feature.CODEC);

            registerVanillaBiomes(access.lookupOrThrow(Registries.BIOME));
            loadData(access, Registries.BIOME, Biome.CODEC);
            DataPacks.loadTags(access.lookupOrThrow(Registries.BIOME), "worldgen/biome");

            loadData(access, Registries.NOISE_SETTINGS, NoiseGeneratorSettings.CODEC);

            registerVanillaDimensionTypes(access.lookupOrThrow(Registries.DIMENSION_TYPE));
            loadData(access, Registries.DIMENSION_TYPE, DimensionType.CODEC);

            registerVanillaDimensions(access);
            loadData(access, Registries.LEVEL_STEM, LevelStem.CODEC);

            loadData(access, BiomeModifier.REGISTRY, BiomeModifier.CODEC, "neoforge/biome_modifier");
            for (BiomeModifier modifier : access.lookupOrThrow(BiomeModifier.REGISTRY)) {
                modifier.apply(access);
            }
        });
        return access;
    }

    /** The levels to create: every dimension of the access, keyed as levels (overworld first). */
    public static Map<ResourceKey<Level>, LevelStem> levels(RegistryAccess access) {
        Map<ResourceKey<Level>, LevelStem> out = new LinkedHashMap<>();
        Registry<LevelStem> stems = access.lookupOrThrow(Registries.LEVEL_STEM);
        stems.listElements().forEach(ref -> out.put(
                ResourceKey.create(Registries.DIMENSION, ref.key().location()), ref.value()));
        return out;
    }

    private static <T> void ensure(RegistryAccess access, ResourceKey<? extends Registry<T>> key) {
        if (access.lookup(key).isEmpty()) {
            access.add(new Registry<>(key));
        }
    }

    private static <T> void loadData(RegistryAccess access, ResourceKey<? extends Registry<T>> key, Codec<T> codec) {
        loadData(access, key, codec, Registries.elementsDirPath(key));
    }

    /** Decodes every data/<ns>/<dir>/**.json into the registry (ids already defined in code are replaced only if absent). */
    @SuppressWarnings("unchecked")
    private static <T> void loadData(RegistryAccess access, ResourceKey<? extends Registry<T>> key, Codec<T> codec, String dir) {
        Registry<T> registry = access.lookupOrThrow(key);
        List<Identifier> ids = DataPacks.list(dir);
        for (Identifier id : ids) {
            T value;
            try {
                value = codec.decode(JsonOps.toPlain(DataPacks.read(dir, id)));
            } catch (RuntimeException e) {
                throw new IllegalStateException("Could not load " + DataPacks.dataPath(dir, id) + ": " + e.getMessage(), e);
            }
            registry.register(ResourceKey.create((ResourceKey<? extends Registry<T>>) key, id), value);
        }
    }

    // ---------------------------------------------------------------- vanilla content

    private static void registerVanillaFeatures(Registry<Feature<?>> features) {
        TreeFeature paleOak = new TreeFeature(
                Blocks.PALE_OAK_LOG.defaultBlockState(),
                Blocks.PALE_OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true).setValue(LeavesBlock.DISTANCE, 1),
                2, 6, 3, 3, List.of());
        features.register(TreeFeatures.PALE_OAK, paleOak);
        features.register(VegetationFeatures.PALE_MOSS_PATCH, new GroundPatchFeature(
                Blocks.PALE_MOSS_BLOCK.defaultBlockState(), java.util.Optional.of(Blocks.PALE_MOSS_CARPET.defaultBlockState()),
                3, 0.3F));
        features.register(VegetationFeatures.FLOWER_PALE_GARDEN, new PlantPatchFeature(
                List.of(Blocks.CLOSED_EYEBLOSSOM.defaultBlockState()), 8, 3));
        features.register(VegetationFeatures.PALE_GARDEN_TREES, new CountFeature(
                new Features.Reference(TreeFeatures.PALE_OAK.location(), features), 2));
    }

    private static void registerVanillaBiomes(Registry<Biome> biomes) {
        Registry<Feature<?>> features = WorldgenCodecs.loading().lookupOrThrow(Registries.FEATURE);
        biomes.register(Biomes.PLAINS, new Biome(List.of()));
        biomes.register(Biomes.PALE_GARDEN, new Biome(List.of(
                new Features.Reference(VegetationFeatures.PALE_GARDEN_TREES.location(), features),
                new Features.Reference(VegetationFeatures.PALE_MOSS_PATCH.location(), features),
                new Features.Reference(VegetationFeatures.FLOWER_PALE_GARDEN.location(), features))));
        biomes.register(Biomes.NETHER_WASTES, new Biome(List.of()));
    }

    private static void registerVanillaDimensionTypes(Registry<DimensionType> types) {
        types.register(OVERWORLD_TYPE, new DimensionType(-64, 384, 1.0, OptionalLong.empty(), true, false, 0.0F));
        types.register(NETHER_TYPE, new DimensionType(0, 256, 8.0, OptionalLong.of(18000L), false, true, 0.1F));
    }

    private static void registerVanillaDimensions(RegistryAccess access) {
        Registry<DimensionType> types = access.lookupOrThrow(Registries.DIMENSION_TYPE);
        Registry<Biome> biomes = access.lookupOrThrow(Registries.BIOME);
        Registry<LevelStem> stems = access.lookupOrThrow(Registries.LEVEL_STEM);
        Holder<Biome> plains = biomes.getOrThrow(Biomes.PLAINS);
        Holder<Biome> paleGarden = biomes.getOrThrow(Biomes.PALE_GARDEN);
        stems.register(OVERWORLD, new LevelStem(types.getOrThrow(OVERWORLD_TYPE), new FlatLevelSource(
                new CheckerboardBiomeSource(List.of(plains, paleGarden), OVERWORLD_CHECKERBOARD_SCALE), FLAT_SURFACE_Y)));
        stems.register(NETHER, new LevelStem(types.getOrThrow(NETHER_TYPE), new FlatLevelSource(
                new FixedBiomeSource(biomes.getOrThrow(Biomes.NETHER_WASTES)), FLAT_SURFACE_Y)));
    }
}
