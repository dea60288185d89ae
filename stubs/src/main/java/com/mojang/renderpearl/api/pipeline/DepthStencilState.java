// Stand-in for the host (Mojang renderpearl): a pipeline's depth test and whether it writes depth.
package com.mojang.renderpearl.api.pipeline;

public record DepthStencilState(boolean writeDepth) {
	public static final DepthStencilState DEFAULT = new DepthStencilState(true);
	public static final DepthStencilState NO_WRITE = new DepthStencilState(false);
}
