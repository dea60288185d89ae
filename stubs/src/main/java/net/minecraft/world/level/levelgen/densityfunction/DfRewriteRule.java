// Stand-in for the host (game): a rule that rewrites density functions (applied to each child).
package net.minecraft.world.level.levelgen.densityfunction;

public interface DfRewriteRule {
	DensityFunction apply(DensityFunction function);
}
