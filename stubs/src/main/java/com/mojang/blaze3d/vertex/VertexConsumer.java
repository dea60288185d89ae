// Stand-in for the host (Mojang blaze3d): the fluent sink that geometry is written to, vertex by vertex.
package com.mojang.blaze3d.vertex;

/** Receives vertices: {@code addVertex} starts one, the setters fill its attributes. */
public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        float[] p = pose.transformPosition(x, y, z);
        return addVertex(p[0], p[1], p[2]);
    }

    VertexConsumer setColor(int argb);

    default VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return setColor((alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF));
    }

    VertexConsumer setUv(float u, float v);

    VertexConsumer setOverlay(int packedOverlay);

    VertexConsumer setLight(int packedLight);

    VertexConsumer setNormal(float nx, float ny, float nz);

    default VertexConsumer setNormal(PoseStack.Pose pose, float nx, float ny, float nz) {
        float[] n = pose.transformNormal(nx, ny, nz);
        return setNormal(n[0], n[1], n[2]);
    }
}
