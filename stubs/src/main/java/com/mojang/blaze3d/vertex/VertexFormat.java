// Stand-in for the host (Mojang blaze3d): a vertex format: its name and the elements each vertex must set.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record VertexFormat(String name, List<String> elements) {
	@Override
	public String toString() {
		return name;
	}
}
