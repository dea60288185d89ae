// Stand-in for the host (game): keys of the vanilla vegetation features the stand-in defines.
package net.minecraft.data.worldgen.features;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class VegetationFeatures {
    /** Pale moss over the soil around the spot, with some carpet. */
    public static final ResourceKey<Feature<?>> PALE_MOSS_PATCH =
            ResourceKey.create(Registries.FEATURE, Identifier.withDefaultNamespace("pale_moss_patch"));
    /** Eyeblossoms planted around the spot. */
    public static final ResourceKey<Feature<?>> FLOWER_PALE_GARDEN =
            ResourceKey.create(Registries.FEATURE, Identifier.withDefaultNamespace("flower_pale_garden"));
    /** The stand-in's scatter of pale oaks in a pale garden chunk. */
    public static final ResourceKey<Feature<?>> PALE_GARDEN_TREES =
            ResourceKey.create(Registries.FEATURE, Identifier.withDefaultNamespace("pale_garden_trees"));

    private VegetationFeatures() {
    }
}
