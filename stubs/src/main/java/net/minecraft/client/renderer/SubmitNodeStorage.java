// Stand-in for the host (game client): a SubmitNodeCollector that records every submission of a frame (render type, vertices) instead of drawing.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.jspecify.annotations.Nullable;

/**
 * Records a frame's geometry. Custom geometry callbacks run at once, into a buffer that keeps each
 * vertex; the buffer checks that every vertex sets what its pipeline's vertex format needs and
 * that the vertex count fits the pipeline's primitive topology.
 */
public class SubmitNodeStorage implements SubmitNodeCollector {
    private final List<Submission> submissions = new ArrayList<>();
    private String owner = "";

    public SubmitNodeStorage() {
    }

    /** Host: who submits next (a renderer and its entity), so records say who drew them. */
    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        renderType.checkUsable();
        RecordingBuffer buffer = new RecordingBuffer(renderType);
        renderer.render(poseStack.last().copy(), buffer);
        List<Vertex> vertices = buffer.finish();
        submissions.add(new Submission(owner, renderType, vertices, null));
    }

    @Override
    public void submitNameTag(PoseStack poseStack, String text, double yOffset, int packedLight) {
        submissions.add(new Submission(owner, null, List.of(), text));
    }

    public List<Submission> submissions() {
        return List.copyOf(submissions);
    }

    /** One submission: geometry of a render type, or a name tag. */
    public record Submission(String owner, @Nullable RenderType renderType, List<Vertex> vertices, @Nullable String nameTag) {
        public int primitives() {
            if (renderType == null) {
                return 0;
            }
            return vertices.size() / renderType.pipeline().getPrimitiveTopology().verticesPerPrimitive();
        }

        @Override
        public String toString() {
            if (nameTag != null) {
                return "name tag \"" + nameTag + "\"";
            }
            StringBuilder colours = new StringBuilder();
            int last = 0;
            boolean first = true;
            for (Vertex v : vertices) {
                if (first || v.color() != last) {
                    colours.append(first ? "" : ",").append(String.format("%08x", v.color()));
                    last = v.color();
                    first = false;
                }
            }
            return String.format("%s %d %s (%d vertices) colour %s", renderType, primitives(),
                    renderType.pipeline().getPrimitiveTopology().name().toLowerCase(), vertices.size(), colours);
        }
    }

    /** One recorded vertex (position already transformed by the pose). */
    public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
            float nx, float ny, float nz) {
    }

    private static final class RecordingBuffer implements VertexConsumer {
        private final RenderType type;
        private final @Nullable VertexFormat format;
        private final List<Vertex> done = new ArrayList<>();
        private boolean open;
        private float x;
        private float y;
        private float z;
        private int color = -1;
        private float u;
        private float v;
        private int overlay;
        private int light;
        private float nx;
        private float ny;
        private float nz;
        private final List<String> set = new ArrayList<>();

        RecordingBuffer(RenderType type) {
            this.type = type;
            this.format = type.pipeline().getVertexFormat();
        }

        private void endVertex() {
            if (!open) {
                return;
            }
            if (format != null) {
                for (String element : format.elements()) {
                    if (!set.contains(element)) {
                        throw new IllegalStateException("Missing element " + element + " in a vertex of " + type
                                + " (format " + format + ")");
                    }
                }
            }
            done.add(new Vertex(x, y, z, color, u, v, overlay, light, nx, ny, nz));
            open = false;
            set.clear();
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            endVertex();
            open = true;
            this.x = x;
            this.y = y;
            this.z = z;
            color = -1;
            u = 0;
            v = 0;
            overlay = 0;
            light = 0;
            nx = 0;
            ny = 0;
            nz = 0;
            set.add("Position");
            return this;
        }

        private void requireOpen() {
            if (!open) {
                throw new IllegalStateException("Vertex attribute set before addVertex in " + type);
            }
        }

        @Override
        public VertexConsumer setColor(int argb) {
            requireOpen();
            color = argb;
            set.add("Color");
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            requireOpen();
            this.u = u;
            this.v = v;
            set.add("UV0");
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int packedOverlay) {
            requireOpen();
            overlay = packedOverlay;
            set.add("UV1");
            return this;
        }

        @Override
        public VertexConsumer setLight(int packedLight) {
            requireOpen();
            light = packedLight;
            set.add("UV2");
            return this;
        }

        @Override
        public VertexConsumer setNormal(float nx, float ny, float nz) {
            requireOpen();
            this.nx = nx;
            this.ny = ny;
            this.nz = nz;
            set.add("Normal");
            return this;
        }

        List<Vertex> finish() {
            endVertex();
            RenderPipeline pipeline = type.pipeline();
            int per = pipeline.getPrimitiveTopology().verticesPerPrimitive();
            if (done.size() % per != 0) {
                throw new IllegalStateException(type + " got " + done.size() + " vertices, not a whole number of "
                        + pipeline.getPrimitiveTopology().name().toLowerCase());
            }
            Minecraft.requirePipeline(pipeline);
            return List.copyOf(done);
        }
    }
}
