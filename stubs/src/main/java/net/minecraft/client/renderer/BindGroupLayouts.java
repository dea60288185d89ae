// Stand-in for the host (game client): the stock bind groups pipelines declare (uniform blocks and samplers).
package net.minecraft.client.renderer;

import java.util.List;

import com.mojang.renderpearl.api.pipeline.BindGroupLayout;

/** The bind groups stock shaders read. */
public final class BindGroupLayouts {
    public static final BindGroupLayout GLOBALS = new BindGroupLayout("Globals", List.of("Globals"), List.of());
    public static final BindGroupLayout PROJECTION = new BindGroupLayout("Projection", List.of("Projection"), List.of());
    public static final BindGroupLayout DYNAMIC_TRANSFORMS =
            new BindGroupLayout("DynamicTransforms", List.of("DynamicTransforms"), List.of());
    public static final BindGroupLayout FOG = new BindGroupLayout("Fog", List.of("Fog"), List.of());
    public static final BindGroupLayout LIGHTING = new BindGroupLayout("Lighting", List.of("Lighting"), List.of());
    public static final BindGroupLayout SAMPLER0 = new BindGroupLayout("Sampler0", List.of(), List.of("Sampler0"));
    public static final BindGroupLayout SAMPLER0_SAMPLER2 =
            new BindGroupLayout("Sampler0Sampler2", List.of(), List.of("Sampler0", "Sampler2"));
    public static final BindGroupLayout SAMPLER0_SAMPLER1_SAMPLER2 =
            new BindGroupLayout("Sampler0Sampler1Sampler2", List.of(), List.of("Sampler0", "Sampler1", "Sampler2"));

    private BindGroupLayouts() {
    }
}
