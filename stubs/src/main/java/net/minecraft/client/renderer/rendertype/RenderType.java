// Stand-in for the host (game client): a named render type (pipeline + setup); creating and using one fails loudly when a texture it binds or its pipeline's shaders are missing.
package net.minecraft.client.renderer.rendertype;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.ClientAssets;
import net.minecraft.resources.Identifier;

public class RenderType {
	private final String name;
	private final RenderSetup setup;

	protected RenderType(String name, RenderSetup setup) {
		this.name = name;
		this.setup = setup;
	}

	public static RenderType create(String name, RenderSetup setup) {
		setup.textures().values().forEach(ClientAssets::requireTexture);
		return new RenderType(name, setup);
	}

	public RenderPipeline pipeline() {
		return setup.pipeline();
	}

	/** Host: fails loudly if the pipeline's shaders or the type's textures are missing. */
	public void checkUsable() {
		Minecraft.requirePipeline(pipeline());
		setup.textures().values().forEach(ClientAssets::requireTexture);
	}

	@Override
	public String toString() {
		Identifier texture = setup.textures().get("Sampler0");
		return texture == null ? name : name + "(" + texture + ")";
	}
}
