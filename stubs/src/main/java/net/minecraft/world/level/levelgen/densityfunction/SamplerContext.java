// Stand-in for the host (game): the context a sampler is called in; the stand-in keeps no caches.
package net.minecraft.world.level.levelgen.densityfunction;

public final class SamplerContext {
    /** A context with no caches, for one-off samples. */
    public static final SamplerContext EMPTY_UNCACHED = new SamplerContext();

    public SamplerContext() {
    }
}
