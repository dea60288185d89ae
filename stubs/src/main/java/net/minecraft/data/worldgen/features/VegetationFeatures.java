// Stand-in for the host (game): keys of the vanilla vegetation features the stand-in defines.
package net.minecraft.data.worldgen.features;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class VegetationFeatures {
	public static final ResourceKey<Feature<?>> PALE_MOSS_PATCH = key("pale_moss_patch");
	public static final ResourceKey<Feature<?>> FLOWER_PALE_GARDEN = key("flower_pale_garden");
	/** The stand-in's pale oaks of a pale garden chunk. */
	public static final ResourceKey<Feature<?>> PALE_GARDEN_TREES = key("pale_garden_trees");

	private VegetationFeatures() {
	}

	private static ResourceKey<Feature<?>> key(String name) {
		return ResourceKey.create(Registries.FEATURE, Identifier.withDefaultNamespace(name));
	}
}
