// Stand-in for the host (game client): what a render type binds around its pipeline: textures by sampler name and the lightmap.
package net.minecraft.client.renderer.rendertype;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public record RenderSetup(RenderPipeline pipeline, Map<String, Identifier> textures, boolean useLightmap) {
	public static Builder builder(RenderPipeline pipeline) {
		return new Builder(pipeline);
	}

	public static final class Builder {
		private final RenderPipeline pipeline;
		private final Map<String, Identifier> textures = new LinkedHashMap<>();
		private boolean useLightmap;

		private Builder(RenderPipeline pipeline) {
			this.pipeline = pipeline;
		}

		public Builder withTexture(String sampler, Identifier texture) {
			textures.put(sampler, texture);
			return this;
		}

		public Builder useLightmap() {
			useLightmap = true;
			return this;
		}

		public RenderSetup createRenderSetup() {
			return new RenderSetup(pipeline, Map.copyOf(textures), useLightmap);
		}
	}
}
