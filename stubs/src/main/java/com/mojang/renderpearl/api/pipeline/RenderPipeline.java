// Stand-in for the host (Mojang renderpearl): an immutable description of how geometry is drawn (shaders, bind groups, vertex format, states); built in static initialisers with no live renderer.
package com.mojang.renderpearl.api.pipeline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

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
		location = b.location;
		bindGroupLayouts = List.copyOf(b.bindGroupLayouts);
		vertexShader = b.vertexShader;
		fragmentShader = b.fragmentShader;
		vertexBindings = Map.copyOf(b.vertexBindings);
		topology = b.topology;
		colorTargetState = b.colorTargetState;
		depthStencilState = b.depthStencilState;
		cull = b.cull;
	}

	public static Builder builder(Snippet... snippets) {
		Builder builder = new Builder();
		for (Snippet snippet : snippets) {
			snippet.layouts().forEach(builder::withBindGroupLayout);
		}
		return builder;
	}

	public Identifier getLocation() {
		return location;
	}

	public Identifier getVertexShader() {
		return vertexShader;
	}

	public Identifier getFragmentShader() {
		return fragmentShader;
	}

	public VertexFormat getVertexFormat() {
		return vertexBindings.get(0);
	}

	public PrimitiveTopology getPrimitiveTopology() {
		return topology;
	}

	@Override
	public String toString() {
		return location.toString();
	}

	/** A shared start for builders (the globals bind group). */
	public record Snippet(List<BindGroupLayout> layouts) {
	}

	public static final class Builder {
		private @Nullable Identifier location;
		private final List<BindGroupLayout> bindGroupLayouts = new ArrayList<>();
		private @Nullable Identifier vertexShader;
		private @Nullable Identifier fragmentShader;
		private final Map<Integer, VertexFormat> vertexBindings = new HashMap<>();
		private PrimitiveTopology topology = PrimitiveTopology.TRIANGLES;
		private ColorTargetState colorTargetState = ColorTargetState.DEFAULT;
		private @Nullable DepthStencilState depthStencilState;
		private boolean cull = true;

		public Builder withLocation(Identifier location) {
			this.location = location;
			return this;
		}

		public Builder withBindGroupLayout(BindGroupLayout layout) {
			bindGroupLayouts.add(layout);
			return this;
		}

		public Builder withVertexShader(Identifier shader) {
			vertexShader = shader;
			return this;
		}

		public Builder withFragmentShader(Identifier shader) {
			fragmentShader = shader;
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
			colorTargetState = state;
			return this;
		}

		public Builder withDepthStencilState(DepthStencilState state) {
			depthStencilState = state;
			return this;
		}

		public Builder withCull(boolean cull) {
			this.cull = cull;
			return this;
		}

		public RenderPipeline build() {
			if (location == null || vertexShader == null || fragmentShader == null || !vertexBindings.containsKey(0)) {
				throw new IllegalStateException("Render pipeline " + location + " needs a location, both shaders and vertex binding 0");
			}
			return new RenderPipeline(this);
		}
	}
}
