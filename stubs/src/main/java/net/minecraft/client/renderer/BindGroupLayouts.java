// Stand-in for the host (game client): the stock bind groups pipelines declare.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.pipeline.BindGroupLayout;

public final class BindGroupLayouts {
	public static final BindGroupLayout GLOBALS = new BindGroupLayout("Globals");
	public static final BindGroupLayout PROJECTION = new BindGroupLayout("Projection");
	public static final BindGroupLayout DYNAMIC_TRANSFORMS = new BindGroupLayout("DynamicTransforms");
	public static final BindGroupLayout FOG = new BindGroupLayout("Fog");
	public static final BindGroupLayout SAMPLER0 = new BindGroupLayout("Sampler0");
	public static final BindGroupLayout SAMPLER0_SAMPLER2 = new BindGroupLayout("Sampler0Sampler2");

	private BindGroupLayouts() {
	}
}
