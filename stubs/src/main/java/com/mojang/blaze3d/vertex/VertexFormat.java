// Stand-in for the host (Mojang blaze3d): a vertex format, named with its element names in order.
package com.mojang.blaze3d.vertex;

import java.util.List;

/** A vertex layout: the elements each vertex carries, in order (no byte layout is kept). */
public record VertexFormat(String name, List<String> elements) {
    public VertexFormat {
        elements = List.copyOf(elements);
    }

    public boolean has(String element) {
        return elements.contains(element);
    }

    @Override
    public String toString() {
        return name;
    }
}
