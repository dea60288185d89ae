// Stand-in for the host (Mojang renderpearl): how a colour target blends new fragments (names only; nothing draws).
package com.mojang.renderpearl.api.pipeline;

public enum BlendFunction {
	TRANSLUCENT,
	ADDITIVE
}
