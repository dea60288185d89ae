// Stand-in for the host (game client): where renderers submit geometry for a frame.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

/** Receives a frame's geometry from renderers. */
public interface SubmitNodeCollector {
    /** Custom geometry: the renderer writes vertices for the pose stack's current pose into a buffer of the type. */
    void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer);

    /** A name tag above an entity. */
    void submitNameTag(PoseStack poseStack, String text, double yOffset, int packedLight);

    /** Writes the vertices of custom geometry. */
    @FunctionalInterface
    interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }
}
