// Stand-in for the host (game client): the stock snippets and pipelines (those the stand-in's stock render types use).
package net.minecraft.client.renderer;

import java.util.List;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

/** Stock pipelines; the game's own shaders ship with the game and are not checked. */
public final class RenderPipelines {
    /** Every pipeline starts from the globals bind group. */
    public static final RenderPipeline.Snippet GLOBALS_SNIPPET =
            new RenderPipeline.Snippet("globals", List.of(BindGroupLayouts.GLOBALS));

    /** Full-bright translucent entity geometry (eyes, glows). */
    public static final RenderPipeline EYES = RenderPipeline.builder(GLOBALS_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("minecraft", "pipeline/eyes"))
            .withBindGroupLayout(BindGroupLayouts.PROJECTION)
            .withBindGroupLayout(BindGroupLayouts.DYNAMIC_TRANSFORMS)
            .withBindGroupLayout(BindGroupLayouts.FOG)
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0)
            .withVertexShader(Identifier.fromNamespaceAndPath("minecraft", "core/entity"))
            .withFragmentShader(Identifier.fromNamespaceAndPath("minecraft", "core/eyes"))
            .withVertexBinding(0, DefaultVertexFormat.NEW_ENTITY)
            .withPrimitiveTopology(PrimitiveTopology.QUADS)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withDepthStencilState(DepthStencilState.NO_WRITE)
            .build();

    /** Name tags and other coloured text backgrounds. */
    public static final RenderPipeline TEXT = RenderPipeline.builder(GLOBALS_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("minecraft", "pipeline/text"))
            .withBindGroupLayout(BindGroupLayouts.PROJECTION)
            .withBindGroupLayout(BindGroupLayouts.DYNAMIC_TRANSFORMS)
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0_SAMPLER2)
            .withVertexShader(Identifier.fromNamespaceAndPath("minecraft", "core/rendertype_text"))
            .withFragmentShader(Identifier.fromNamespaceAndPath("minecraft", "core/rendertype_text"))
            .withVertexBinding(0, DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP)
            .withPrimitiveTopology(PrimitiveTopology.QUADS)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withDepthStencilState(DepthStencilState.DEFAULT)
            .build();

    /** Textured GUI quads. */
    public static final RenderPipeline GUI_TEXTURED = RenderPipeline.builder(GLOBALS_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("minecraft", "pipeline/gui_textured"))
            .withBindGroupLayout(BindGroupLayouts.PROJECTION)
            .withBindGroupLayout(BindGroupLayouts.DYNAMIC_TRANSFORMS)
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0)
            .withVertexShader(Identifier.fromNamespaceAndPath("minecraft", "core/position_tex_color"))
            .withFragmentShader(Identifier.fromNamespaceAndPath("minecraft", "core/position_tex_color"))
            .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX_COLOR)
            .withPrimitiveTopology(PrimitiveTopology.QUADS)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .build();

    private RenderPipelines() {
    }
}
