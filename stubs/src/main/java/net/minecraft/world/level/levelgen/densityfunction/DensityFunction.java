// Stand-in for the host (game): a density function, decoded from data by its "type" through the density function type registry.
package net.minecraft.world.level.levelgen.densityfunction;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

public interface DensityFunction {
	/** Bit mask of the axes a function depends on: 1 = x, 2 = y, 4 = z. */
	@Target({ElementType.TYPE_USE, ElementType.METHOD})
	@interface Axes {
	}

	interface CompileContext {
		/** A random from the world seed and the id: the same for every compile in the same world. */
		RandomSource createRandom(Identifier id);
	}

	Codec<DensityFunction> CODEC = DensityFunctions.codec();

	DensitySampler compileSampler(CompileContext context);

	DensityFunction rewriteChildren(DfRewriteRule rule);

	net.minecraft.util.Interval range();

	@Axes int domainAxes();

	MapCodec<? extends DensityFunction> codec();
}
