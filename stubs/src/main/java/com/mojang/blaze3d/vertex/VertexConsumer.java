// Stand-in for the host (Mojang blaze3d): the fluent sink geometry is written to, vertex by vertex.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
	VertexConsumer addVertex(float x, float y, float z);

	default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
		return addVertex(pose.x + x, pose.y + y, pose.z + z);
	}

	VertexConsumer setColor(int argb);

	VertexConsumer setUv(float u, float v);

	VertexConsumer setOverlay(int packedOverlay);

	VertexConsumer setLight(int packedLight);

	VertexConsumer setNormal(float nx, float ny, float nz);

	/**
	 * Pose ignored here; the real one transforms the normal.
	 */
	default VertexConsumer setNormal(PoseStack.Pose pose, float nx, float ny, float nz) {
		return setNormal(nx, ny, nz);
	}
}
