// Stand-in for the host (game client): stock render type factories, one instance per texture.
package net.minecraft.client.renderer.rendertype;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class RenderTypes {
	private static final Map<Identifier, RenderType> EYES = new HashMap<>();

	/** Full-bright translucent geometry with the texture. */
	public static RenderType eyes(Identifier texture) {
		return EYES.computeIfAbsent(texture, t ->
				RenderType.create("eyes", RenderSetup.builder(RenderPipelines.EYES).withTexture("Sampler0", t).createRenderSetup()));
	}

	private RenderTypes() {
	}
}
