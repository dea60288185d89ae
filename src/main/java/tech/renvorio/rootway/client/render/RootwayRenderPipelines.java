/*
 * Builds the two render pipelines behind rift visuals and registers them with NeoForge. RIFT draws
 * world panes from POSITION_COLOR_TEX_LIGHTMAP vertices, which matches the position, colour, UV
 * and light that RiftRenderer writes per vertex. It binds fog and the lightmap sampler and
 * disables culling, so a single pane shows from both sides. RIFT_SCREEN draws the full-screen quad
 * used by PassageOverlay and the loading screen from POSITION_TEX_COLOR vertices with translucent
 * blending. Both are built once as static constants when the class loads.
 */
package tech.renvorio.rootway.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.client.renderer.BindGroupLayouts;
import net.minecraft.client.renderer.RenderPipelines;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;

import tech.renvorio.rootway.Rootway;

public final class RootwayRenderPipelines {

    /** The rift panes in the world: depth-tested, fogged and drawn without culling. */
    public static final RenderPipeline RIFT = RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
            .withLocation(Rootway.id("pipeline/rift"))
            .withBindGroupLayout(BindGroupLayouts.PROJECTION)
            .withBindGroupLayout(BindGroupLayouts.DYNAMIC_TRANSFORMS)
            .withBindGroupLayout(BindGroupLayouts.FOG)
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0_SAMPLER2)
            .withVertexShader(Rootway.id("core/rift"))
            .withFragmentShader(Rootway.id("core/rift"))
            .withVertexBinding(0, DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP)
            .withPrimitiveTopology(PrimitiveTopology.QUADS)
            .withColorTargetState(ColorTargetState.DEFAULT)
            .withDepthStencilState(DepthStencilState.DEFAULT)
            .withCull(false)
            .build();

    /** The full-screen overlay: translucent, with no depth state or fog. */
    public static final RenderPipeline RIFT_SCREEN = RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
            .withLocation(Rootway.id("pipeline/rift_screen"))
            .withBindGroupLayout(BindGroupLayouts.PROJECTION)
            .withBindGroupLayout(BindGroupLayouts.DYNAMIC_TRANSFORMS)
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0)
            .withVertexShader(Rootway.id("core/rift_screen"))
            .withFragmentShader(Rootway.id("core/rift_screen"))
            .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX_COLOR)
            .withPrimitiveTopology(PrimitiveTopology.QUADS)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .build();

    /**
     * Called from the client's pipeline registration event. RootwayRenderTypes.rift and both
     * full-screen blits refer to these constants.
     */
    public static void register(RegisterRenderPipelinesEvent event) {
        // The world pipeline, which rift render types are built on.
        event.registerPipeline(RIFT);
        // The screen pipeline, which is blitted directly by the GUI code.
        event.registerPipeline(RIFT_SCREEN);
    }

    private RootwayRenderPipelines() {
    }
}
