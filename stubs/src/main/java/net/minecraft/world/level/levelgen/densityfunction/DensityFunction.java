// Stand-in for the host (game): a density function, decoded from data by its "type" through the density function type registry.
package net.minecraft.world.level.levelgen.densityfunction;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.Codec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraft.resources.Identifier;
import net.minecraft.util.Interval;
import net.minecraft.util.RandomSource;

/**
 * A density over block positions. Decoded from a number (a constant), a string (a reference to an entry
 * of the density function registry, resolved when compiled) or a map with a "type".
 */
public interface DensityFunction {
    /** Bit mask of the axes a function depends on: 1 = x, 2 = y, 4 = z. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE_USE, ElementType.METHOD})
    @interface Axes {
    }

    /** What a function needs to compile: randoms derived from the world seed. */
    interface CompileContext {
        /** A random derived from the world seed and the id: the same for every compile of the same world. */
        RandomSource createRandom(Identifier id);
    }

    Codec<DensityFunction> CODEC = DensityFunctions.codec();

    DensitySampler compileSampler(CompileContext context);

    DensityFunction rewriteChildren(DfRewriteRule rule);

    Interval range();

    @Axes int domainAxes();

    MapCodec<? extends DensityFunction> codec();
}
