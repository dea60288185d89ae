// Stand-in for the host (Mojang blaze3d): the stock vertex formats pipelines bind.
package com.mojang.blaze3d.vertex;

import java.util.List;

public final class DefaultVertexFormat {
	public static final VertexFormat POSITION_COLOR_TEX_LIGHTMAP =
			new VertexFormat("POSITION_COLOR_TEX_LIGHTMAP", List.of("Position", "Color", "UV0", "UV2"));
	public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("POSITION_TEX_COLOR", List.of("Position", "UV0", "Color"));
	public static final VertexFormat NEW_ENTITY =
			new VertexFormat("NEW_ENTITY", List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));

	private DefaultVertexFormat() {
	}
}
