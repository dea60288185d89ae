// Stand-in for the host (game client): a SubmitNodeCollector that records a frame's submissions (render type and vertices) instead of drawing; each vertex must set what its pipeline's vertex format needs.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

import org.jspecify.annotations.Nullable;

/**
 * Unlike the game's collector, which keeps submissions to be drawn later, this stub draws nothing:
 * it keeps only the render type, each vertex's colour and name tag text, and throws at once on a
 * vertex that is missing an element.
 */
public class SubmitNodeStorage implements SubmitNodeCollector {
	private final List<Submission> submissions = new ArrayList<>();

	@Override
	public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
		renderType.checkUsable();
		Buffer buffer = new Buffer(renderType);
		renderer.render(poseStack.last(), buffer);
		buffer.end();
		int per = renderType.pipeline().getPrimitiveTopology().verticesPerPrimitive;
		if (buffer.colors.size() % per != 0) {
			throw new IllegalStateException(renderType + " got " + buffer.colors.size() + " vertices, not whole primitives");
		}
		submissions.add(new Submission(renderType, List.copyOf(buffer.colors), null));
	}

	@Override
	public void submitNameTag(PoseStack poseStack, String text, int packedLight) {
		// The pose stack and light are ignored here, and only the text is kept.
		submissions.add(new Submission(null, List.of(), text));
	}

	public List<Submission> submissions() {
		return submissions;
	}

	/** One submission: the vertex colours of geometry of a render type, or a name tag. */
	public record Submission(@Nullable RenderType renderType, List<Integer> colors, @Nullable String nameTag) {
		@Override
		public String toString() {
			if (renderType == null) {
				return "name tag \"" + nameTag + "\"";
			}
			String topology = renderType.pipeline().getPrimitiveTopology().name().toLowerCase(Locale.ROOT);
			StringBuilder out = new StringBuilder(String.format(Locale.ROOT, "%s: %d %s (%d vertices), colour",
					renderType, colors.size() / renderType.pipeline().getPrimitiveTopology().verticesPerPrimitive,
					topology, colors.size()));
			colors.stream().distinct().forEach(c -> out.append(String.format(Locale.ROOT, " %08x", c)));
			return out.toString();
		}
	}

	/** Keeps each vertex's colour and checks it set every element of the format. */
	private static final class Buffer implements VertexConsumer {
		private final RenderType type;
		private final List<Integer> colors = new ArrayList<>();
		private final Set<String> set = new HashSet<>();
		private int color;

		Buffer(RenderType type) {
			this.type = type;
		}

		void end() {
			if (set.isEmpty()) {
				return;
			}
			for (String element : type.pipeline().getVertexFormat().elements()) {
				if (!set.contains(element)) {
					throw new IllegalStateException("Missing element " + element + " in a vertex of " + type);
				}
			}
			colors.add(color);
			set.clear();
		}

		private VertexConsumer put(String element) {
			if (set.isEmpty()) {
				throw new IllegalStateException(element + " set before addVertex in " + type);
			}
			set.add(element);
			return this;
		}

		@Override
		public VertexConsumer addVertex(float x, float y, float z) {
			end();
			set.add("Position");
			return this;
		}

		@Override
		public VertexConsumer setColor(int argb) {
			put("Color");
			color = argb;
			return this;
		}

		@Override
		public VertexConsumer setUv(float u, float v) {
			return put("UV0");
		}

		@Override
		public VertexConsumer setOverlay(int packedOverlay) {
			return put("UV1");
		}

		@Override
		public VertexConsumer setLight(int packedLight) {
			return put("UV2");
		}

		@Override
		public VertexConsumer setNormal(float nx, float ny, float nz) {
			return put("Normal");
		}
	}
}
