// Stand-in for the host (game client): the stock snippet and the stock pipeline the stand-in's stock render type uses (the game's own shaders are not checked).
package net.minecraft.client.renderer;

import java.util.List;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public final class RenderPipelines {
	public static final RenderPipeline.Snippet GLOBALS_SNIPPET = new RenderPipeline.Snippet(List.of(BindGroupLayouts.GLOBALS));

	/** Full-bright translucent entity geometry. */
	public static final RenderPipeline EYES = RenderPipeline.builder(GLOBALS_SNIPPET)
			.withLocation(Identifier.withDefaultNamespace("pipeline/eyes"))
			.withBindGroupLayout(BindGroupLayouts.PROJECTION)
			.withBindGroupLayout(BindGroupLayouts.DYNAMIC_TRANSFORMS)
			.withBindGroupLayout(BindGroupLayouts.FOG)
			.withBindGroupLayout(BindGroupLayouts.SAMPLER0)
			.withVertexShader(Identifier.withDefaultNamespace("core/entity"))
			.withFragmentShader(Identifier.withDefaultNamespace("core/eyes"))
			.withVertexBinding(0, DefaultVertexFormat.NEW_ENTITY)
			.withPrimitiveTopology(PrimitiveTopology.QUADS)
			.withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
			.withDepthStencilState(DepthStencilState.NO_WRITE)
			.build();

	private RenderPipelines() {
	}
}
