// Stand-in for the host (Mojang renderpearl): a pipeline's colour target: its blend function, none for opaque.
package com.mojang.renderpearl.api.pipeline;

import org.jspecify.annotations.Nullable;

public record ColorTargetState(@Nullable BlendFunction blendFunction) {
	public static final ColorTargetState DEFAULT = new ColorTargetState(null);
}
