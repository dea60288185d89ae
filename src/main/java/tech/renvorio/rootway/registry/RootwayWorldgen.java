/*
 * Creates four deferred registers for world generation types (tree decorators, features, density
 * functions and material rules) and adds one or two entries to each. Most entries register the
 * codec owned by the class they name, so configuration JSON can refer to the type by its "rootway"
 * id and the codec decodes it. The tree decorator is the only entry wrapped in a type object, and
 * each register fills its holders only after it has been attached to the mod event bus.
 */
package tech.renvorio.rootway.registry;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.minecraft.world.level.levelgen.material.rule.MaterialRule;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tech.renvorio.rootway.worldgen.AncientPaleOakFeature;
import tech.renvorio.rootway.worldgen.GapingHeartDecorator;
import tech.renvorio.rootway.worldgen.GapingHeartGraftFeature;
import tech.renvorio.rootway.worldgen.archipelago.ArchipelagoFunction;
import tech.renvorio.rootway.worldgen.archipelago.RootWoodRule;

public final class RootwayWorldgen {

    /**
     * Tree decorator types are registered as TreeDecoratorType instances, while the other three
     * registers hold bare MapCodecs.
     */
    public static final DeferredRegister<TreeDecoratorType<?>> TREE_DECORATOR_TYPES =
            DeferredRegister.create(Registries.TREE_DECORATOR_TYPE, "rootway");

    public static final DeferredRegister<MapCodec<? extends Feature>> FEATURE_TYPES =
            DeferredRegister.create(Registries.FEATURE_TYPE, "rootway");

    public static final DeferredRegister<MapCodec<? extends DensityFunction>> DENSITY_FUNCTION_TYPES =
            DeferredRegister.create(Registries.DENSITY_FUNCTION_TYPE, "rootway");

    public static final DeferredRegister<MapCodec<? extends MaterialRule>> MATERIAL_RULE_TYPES =
            DeferredRegister.create(Registries.MATERIAL_RULE_TYPE, "rootway");

    /**
     * The id rootway:archipelago is the type name that density function JSON uses to select this
     * codec.
     */
    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<ArchipelagoFunction>> ARCHIPELAGO =
            DENSITY_FUNCTION_TYPES.register("archipelago", () -> ArchipelagoFunction.CODEC);

    /**
     * Registers the codec that decodes configuration for the root_wood material rule type.
     */
    public static final DeferredHolder<MapCodec<? extends MaterialRule>, MapCodec<RootWoodRule>> ROOT_WOOD =
            MATERIAL_RULE_TYPES.register("root_wood", () -> RootWoodRule.CODEC);

    /**
     * The codec is wrapped in a new TreeDecoratorType, so a decorator in tree configuration JSON
     * is matched to this type by the id rootway:gaping_heart.
     */
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<GapingHeartDecorator>> GAPING_HEART_DECORATOR =
            TREE_DECORATOR_TYPES.register("gaping_heart", () -> new TreeDecoratorType<>(GapingHeartDecorator.CODEC));

    /**
     * Both feature entries register the feature's codec directly, so configured features select
     * them by rootway:ancient_pale_oak and rootway:gaping_heart_graft.
     */
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<AncientPaleOakFeature>> ANCIENT_PALE_OAK =
            FEATURE_TYPES.register("ancient_pale_oak", () -> AncientPaleOakFeature.CODEC);

    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<GapingHeartGraftFeature>> GAPING_HEART_GRAFT =
            FEATURE_TYPES.register("gaping_heart_graft", () -> GapingHeartGraftFeature.CODEC);

    private RootwayWorldgen() {}
}
