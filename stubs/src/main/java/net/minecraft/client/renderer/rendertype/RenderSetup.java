// Stand-in for the host (game client): what a render type binds around its pipeline: textures by sampler, lightmap, overlay.
package net.minecraft.client.renderer.rendertype;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

/** A pipeline plus the textures and lightmap/overlay it draws with. */
public final class RenderSetup {
    private final RenderPipeline pipeline;
    private final Map<String, Identifier> textures;
    private final boolean useLightmap;
    private final boolean useOverlay;

    private RenderSetup(Builder builder) {
        this.pipeline = builder.pipeline;
        this.textures = Map.copyOf(builder.textures);
        this.useLightmap = builder.useLightmap;
        this.useOverlay = builder.useOverlay;
    }

    public static Builder builder(RenderPipeline pipeline) {
        return new Builder(pipeline);
    }

    public RenderPipeline pipeline() {
        return pipeline;
    }

    /** Textures by sampler name (e.g. Sampler0). */
    public Map<String, Identifier> textures() {
        return textures;
    }

    public boolean useLightmap() {
        return useLightmap;
    }

    public boolean useOverlay() {
        return useOverlay;
    }

    /** Collects a setup. */
    public static final class Builder {
        private final RenderPipeline pipeline;
        private final Map<String, Identifier> textures = new LinkedHashMap<>();
        private boolean useLightmap;
        private boolean useOverlay;

        private Builder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public Builder withTexture(String sampler, Identifier texture) {
            textures.put(sampler, texture);
            return this;
        }

        public Builder useLightmap() {
            this.useLightmap = true;
            return this;
        }

        public Builder useOverlay() {
            this.useOverlay = true;
            return this;
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(this);
        }
    }
}
