/*
 * Supplies the textures and render types for rift drawing. One type pairs the RIFT pipeline with
 * the layered rift texture and the lightmap, and the other reuses vanilla's eyes type for the
 * glow.
 */
package tech.renvorio.rootway.client.render;

import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import tech.renvorio.rootway.Rootway;

public final class RootwayRenderTypes {

    /**
     * Bound as Sampler0 for world panes and also passed to the full-screen blits.
     */
    public static final Identifier RIFT_LAYERS = Rootway.id("textures/environment/rift_layers.png");

    /** Texture for the rift's glow quads. */
    public static final Identifier RIFT_GLOW = Rootway.id("textures/entity/rift/rift_glow.png");

    private static RenderType rift;

    public static RenderType rift() {
        // Built on first call and then cached, so every pane shares one instance.
        if (rift == null) {
            rift = RenderType.create("rootway_rift", RenderSetup.builder(RootwayRenderPipelines.RIFT)
                    .withTexture("Sampler0", RIFT_LAYERS)
                    .useLightmap()
                    .createRenderSetup());
        }
        return rift;
    }

    /** The glow render type, using vanilla's eyes render type. */
    public static RenderType riftGlow() {
        return RenderTypes.eyes(RIFT_GLOW);
    }

    private RootwayRenderTypes() {
    }
}
