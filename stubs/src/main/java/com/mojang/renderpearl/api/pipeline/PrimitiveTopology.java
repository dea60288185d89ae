// Stand-in for the host (Mojang renderpearl): how submitted vertices are grouped into primitives.
package com.mojang.renderpearl.api.pipeline;

/** How vertices form primitives, with the number of vertices per primitive. */
public enum PrimitiveTopology {
    TRIANGLES(3),
    QUADS(4),
    LINES(2);

    private final int verticesPerPrimitive;

    PrimitiveTopology(int verticesPerPrimitive) {
        this.verticesPerPrimitive = verticesPerPrimitive;
    }

    public int verticesPerPrimitive() {
        return verticesPerPrimitive;
    }
}
