// Stand-in for the host (Mojang blaze3d): the stock vertex formats pipelines bind.
package com.mojang.blaze3d.vertex;

import java.util.List;

/** The vertex formats the stock pipelines use. */
public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR_TEX_LIGHTMAP =
            new VertexFormat("POSITION_COLOR_TEX_LIGHTMAP", List.of("Position", "Color", "UV0", "UV2"));
    public static final VertexFormat POSITION_TEX_COLOR =
            new VertexFormat("POSITION_TEX_COLOR", List.of("Position", "UV0", "Color"));
    public static final VertexFormat POSITION_COLOR =
            new VertexFormat("POSITION_COLOR", List.of("Position", "Color"));
    public static final VertexFormat NEW_ENTITY =
            new VertexFormat("NEW_ENTITY", List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));
    public static final VertexFormat PARTICLE =
            new VertexFormat("PARTICLE", List.of("Position", "UV0", "Color", "UV2"));

    private DefaultVertexFormat() {
    }
}
