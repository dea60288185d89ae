// Stand-in for the host (Mojang renderpearl): an immutable description of how geometry is drawn (shaders, bindings, vertex format, states), built with a builder in static initialisers.
package com.mojang.renderpearl.api.pipeline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * A render pipeline: a plain value. Building one needs no live renderer; the client checks the
 * shader files it names when it is registered and resources load.
 */
public final class RenderPipeline {
    private final Identifier location;
    private final List<BindGroupLayout> bindGroupLayouts;
    private final Identifier vertexShader;
    private final Identifier fragmentShader;
    private final Map<Integer, VertexFormat> vertexBindings;
    private final PrimitiveTopology topology;
    private final ColorTargetState colorTargetState;
    private final @Nullable DepthStencilState depthStencilState;
    private final boolean cull;

    private RenderPipeline(Builder b) {
        this.location = b.location;
        this.bindGroupLayouts = List.copyOf(b.bindGroupLayouts);
        this.vertexShader = b.vertexShader;
        this.fragmentShader = b.fragmentShader;
        this.vertexBindings = Map.copyOf(b.vertexBindings);
        this.topology = b.topology;
        this.colorTargetState = b.colorTargetState;
        this.depthStencilState = b.depthStencilState;
        this.cull = b.cull;
    }

    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) {
            snippet.applyTo(builder);
        }
        return builder;
    }

    public Identifier getLocation() {
        return location;
    }

    public List<BindGroupLayout> getBindGroupLayouts() {
        return bindGroupLayouts;
    }

    public Identifier getVertexShader() {
        return vertexShader;
    }

    public Identifier getFragmentShader() {
        return fragmentShader;
    }

    public Map<Integer, VertexFormat> getVertexBindings() {
        return vertexBindings;
    }

    public @Nullable VertexFormat getVertexFormat() {
        return vertexBindings.get(0);
    }

    public PrimitiveTopology getPrimitiveTopology() {
        return topology;
    }

    public ColorTargetState getColorTargetState() {
        return colorTargetState;
    }

    public @Nullable DepthStencilState getDepthStencilState() {
        return depthStencilState;
    }

    public boolean isCull() {
        return cull;
    }

    /** The samplers the pipeline's bind groups declare (e.g. Sampler0, Sampler2). */
    public List<String> getSamplers() {
        List<String> samplers = new ArrayList<>();
        for (BindGroupLayout layout : bindGroupLayouts) {
            samplers.addAll(layout.samplers());
        }
        return samplers;
    }

    @Override
    public String toString() {
        return location.toString();
    }

    /** A shared starting point for builders (e.g. the globals bind group). */
    public record Snippet(String name, List<BindGroupLayout> bindGroupLayouts) {
        public Snippet {
            bindGroupLayouts = List.copyOf(bindGroupLayouts);
        }

        void applyTo(Builder builder) {
            for (BindGroupLayout layout : bindGroupLayouts) {
                builder.withBindGroupLayout(layout);
            }
        }
    }

    /** Collects a pipeline's parts; {@link #build()} checks the required ones are there. */
    public static final class Builder {
        private @Nullable Identifier location;
        private final List<BindGroupLayout> bindGroupLayouts = new ArrayList<>();
        private @Nullable Identifier vertexShader;
        private @Nullable Identifier fragmentShader;
        private final Map<Integer, VertexFormat> vertexBindings = new LinkedHashMap<>();
        private PrimitiveTopology topology = PrimitiveTopology.TRIANGLES;
        private ColorTargetState colorTargetState = ColorTargetState.DEFAULT;
        private @Nullable DepthStencilState depthStencilState;
        private boolean cull = true;

        private Builder() {
        }

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withBindGroupLayout(BindGroupLayout layout) {
            if (!bindGroupLayouts.contains(layout)) {
                bindGroupLayouts.add(layout);
            }
            return this;
        }

        public Builder withVertexShader(Identifier shader) {
            this.vertexShader = shader;
            return this;
        }

        public Builder withFragmentShader(Identifier shader) {
            this.fragmentShader = shader;
            return this;
        }

        public Builder withVertexBinding(int slot, VertexFormat format) {
            vertexBindings.put(slot, format);
            return this;
        }

        public Builder withPrimitiveTopology(PrimitiveTopology topology) {
            this.topology = topology;
            return this;
        }

        public Builder withColorTargetState(ColorTargetState state) {
            this.colorTargetState = state;
            return this;
        }

        public Builder withDepthStencilState(DepthStencilState state) {
            this.depthStencilState = state;
            return this;
        }

        public Builder withCull(boolean cull) {
            this.cull = cull;
            return this;
        }

        public RenderPipeline build() {
            if (location == null) {
                throw new IllegalStateException("Render pipeline has no location");
            }
            if (vertexShader == null || fragmentShader == null) {
                throw new IllegalStateException("Render pipeline " + location + " is missing a vertex or fragment shader");
            }
            if (vertexBindings.isEmpty()) {
                throw new IllegalStateException("Render pipeline " + location + " has no vertex binding");
            }
            return new RenderPipeline(this);
        }
    }
}
