// Stand-in for the host (Mojang renderpearl): a pipeline's depth test and depth write.
package com.mojang.renderpearl.api.pipeline;

/** Depth test (compare op name) and whether depth is written. */
public record DepthStencilState(String compare, boolean writeDepth) {
    /** Less-or-equal test with depth writes. */
    public static final DepthStencilState DEFAULT = new DepthStencilState("LESS_EQUAL", true);
    /** Tested, not written (translucent geometry). */
    public static final DepthStencilState NO_WRITE = new DepthStencilState("LESS_EQUAL", false);
}
