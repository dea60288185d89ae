// Stand-in for the host (Mojang renderpearl): how submitted vertices group into primitives.
package com.mojang.renderpearl.api.pipeline;

public enum PrimitiveTopology {
	TRIANGLES(3),
	QUADS(4);

	public final int verticesPerPrimitive;

	PrimitiveTopology(int verticesPerPrimitive) {
		this.verticesPerPrimitive = verticesPerPrimitive;
	}
}
