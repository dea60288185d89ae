// Stand-in for the host (game): the context a sampler is called in; the stand-in keeps no caches in it.
package net.minecraft.world.level.levelgen.densityfunction;

public final class SamplerContext {
	public static final SamplerContext EMPTY_UNCACHED = new SamplerContext();
}
