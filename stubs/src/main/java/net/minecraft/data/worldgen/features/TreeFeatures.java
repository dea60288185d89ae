// Stand-in for the host (game): keys of the vanilla tree features the stand-in defines.
package net.minecraft.data.worldgen.features;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class TreeFeatures {
	/** A pale oak with a 2x2 trunk: the sapling spot and the columns east and south of it. */
	public static final ResourceKey<Feature<?>> PALE_OAK = ResourceKey.create(Registries.FEATURE, Identifier.withDefaultNamespace("pale_oak"));

	private TreeFeatures() {
	}
}
