package tech.renvorio.rootway.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;

import tech.renvorio.rootway.entity.RiftEntity;

/**
 * Draws rifts as quad panes through the custom-geometry path, with the rift shader doing the
 * animation, plus glow quads on both sides of the plane.
 */
public class RiftRenderer extends EntityRenderer<RiftEntity, RiftRenderState> {

    /** Size of the glow quad around a tear. */
    private static final float GLOW_WIDTH = RiftEntity.WIDTH * 2.2F;
    /**
     * Tear glow is centred on the pane's vertical middle; see submitTear.
     */
    private static final float GLOW_HEIGHT = 5.5F;

    private static final float GATE_GLOW_SIZE = 5.7F;

    /** Per-kind shape id passed to the shader in the red channel. */
    private static final int SHAPE_TEAR = 255;
    /**
     * These red-channel values select the shape in the shader, so a change here must match the
     * shader.
     */
    private static final int SHAPE_FRACTURE = 192;
    private static final int SHAPE_SPIRAL = 128;

    /** Openness range over which a fracture's glow fades in. */
    private static final float FRACTURE_WARM_START = 0.12F;
    /**
     * A fracture's glow is 0 below 0.12 openness and full above 0.7.
     */
    private static final float FRACTURE_WARM_END = 0.7F;

    public RiftRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.0F;
    }

    @Override
    public RiftRenderState createRenderState() {
        return new RiftRenderState();
    }

    @Override
    public void extractRenderState(RiftEntity entity, RiftRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.facing = entity.getFacing();
        state.openness = entity.getOpenness(partialTicks);
        // Stable per entity, because the hash comes from its UUID; the low byte is mapped to 0..1.
        state.seed = (Mth.murmurHash3Mixer(entity.getUUID().hashCode()) & 0xFF) / 255.0F;
        state.kind = entity.getKind();
    }

    /** Glow strength for fractures, smoothly eased in with openness; other kinds get full glow. */
    private static float warmth(RiftRenderState state) {
        // Smoothstep: t=0.5 gives 0.5, and t=0.25 gives about 0.156.
        if (state.kind != RiftEntity.Kind.FRACTURE) return 1.0F;
        float t = Mth.clamp((state.openness - FRACTURE_WARM_START) / (FRACTURE_WARM_END - FRACTURE_WARM_START), 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    @Override
    public void submit(RiftRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // Near-sealed rifts are skipped entirely, including the base submit, so their name tags
        // are skipped too.
        if (state.openness <= 0.001F) {
            return;
        }
        if (state.kind == RiftEntity.Kind.GATE) {
            submitGate(state, poseStack, collector);
        } else {
            submitTear(state, poseStack, collector);
        }
        super.submit(state, poseStack, collector, camera);
    }

    private void submitTear(RiftRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
        // A unit vector in the pane's plane, perpendicular to the facing direction.
        Direction along = state.facing.getClockWise();
        float ax = along.getStepX();
        float az = along.getStepZ();
        // Wakes are drawn smaller and with a dimmer glow.
        boolean wake = state.kind == RiftEntity.Kind.WAKE;
        float scale = wake ? 0.85F : 1.0F;
        float halfWidth = RiftEntity.WIDTH / 2 * scale;
        float height = RiftEntity.HEIGHT * scale;

        // The vertex colour carries shape data for the rift shader.
        int color = shapeColor(state.kind == RiftEntity.Kind.FRACTURE ? SHAPE_FRACTURE : SHAPE_TEAR, state);
        collector.submitCustomGeometry(poseStack, RootwayRenderTypes.rift(),
                (pose, buffer) -> pane(buffer, pose, ax, az, halfWidth, 0.0F, height, 0.0F, 0.0F, color, state.lightCoords, false));

        float glowAlpha = Mth.clamp(state.openness, 0.0F, 1.0F) * (wake ? 0.4F : 0.55F) * warmth(state);
        float glowHalfWidth = GLOW_WIDTH * 0.5F * scale;
        // Centres the glow on the pane: (2.75 - 5.5) / 2 = -1.375 gives bottom -1.375 and top
        // 4.125.
        float glowBottom = (height - GLOW_HEIGHT * scale) * 0.5F;
        float glowTop = glowBottom + GLOW_HEIGHT * scale;
        // Small offset along the facing so the two glow quads sit just off the pane and do not
        // z-fight with it.
        float fx = state.facing.getStepX() * 0.02F;
        float fz = state.facing.getStepZ() * 0.02F;
        submitGlow(poseStack, collector, ax, az, glowHalfWidth, glowBottom, glowTop, fx, fz, glowAlpha);
    }

    private void submitGate(RiftRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
        Direction along = state.facing.getClockWise();
        float ax = along.getStepX();
        float az = along.getStepZ();
        // The 3x3 gate spans y from 0 to 3, and its centre is at y=1.5.
        float half = RiftEntity.GATE_SIZE / 2;
        float size = RiftEntity.GATE_SIZE;
        // One face on each side of the plane, the back one mirrored.
        float ox = state.facing.getStepX() * RiftEntity.GATE_SURFACE_OFFSET;
        float oz = state.facing.getStepZ() * RiftEntity.GATE_SURFACE_OFFSET;

        int color = shapeColor(SHAPE_SPIRAL, state);
        collector.submitCustomGeometry(poseStack, RootwayRenderTypes.rift(), (pose, buffer) -> {
            pane(buffer, pose, ax, az, half, 0.0F, size, ox, oz, color, state.lightCoords, false);
            pane(buffer, pose, ax, az, half, 0.0F, size, -ox, -oz, color, state.lightCoords, true);
        });

        // Gates get a fixed 0.32 strength and skip warmth, because warmth only dims fractures.
        float glowAlpha = Mth.clamp(state.openness, 0.0F, 1.0F) * 0.32F;
        float glowHalf = GATE_GLOW_SIZE * 0.5F;
        float glowBottom = half - glowHalf;
        float glowTop = half + glowHalf;
        float gx = state.facing.getStepX() * 0.58F;
        float gz = state.facing.getStepZ() * 0.58F;
        submitGlow(poseStack, collector, ax, az, glowHalf, glowBottom, glowTop, gx, gz, glowAlpha);
    }

    /** The shared vertex colour: shape id in red (the shader's switch), openness in green, seed in blue. */
    private static int shapeColor(int shape, RiftRenderState state) {
        // Dividing by 1.08 keeps green below 255 until openness passes 1.08; openness 0.54 gives
        // green 127.
        int openness = Mth.floor(Mth.clamp(state.openness / 1.08F, 0.0F, 1.0F) * 255.0F);
        return ARGB.color(255, shape, openness, Mth.floor(state.seed * 255.0F));
    }

    /**
     * One quad pane; {@code mirror} flips the U mapping so the pane reads the right way round from the
     * reversed face.
     */
    private static void pane(VertexConsumer buffer, PoseStack.Pose pose, float ax, float az, float halfWidth, float bottom, float top, float ox, float oz, int color, int light, boolean mirror) {
        // The back face swaps U so the texture is not mirrored when viewed from behind.
        float u0 = mirror ? 1.0F : 0.0F;
        float u1 = mirror ? 0.0F : 1.0F;
        buffer.addVertex(pose, -ax * halfWidth + ox, bottom, -az * halfWidth + oz).setColor(color).setUv(u0, 0.0F).setLight(light);
        buffer.addVertex(pose, ax * halfWidth + ox, bottom, az * halfWidth + oz).setColor(color).setUv(u1, 0.0F).setLight(light);
        buffer.addVertex(pose, ax * halfWidth + ox, top, az * halfWidth + oz).setColor(color).setUv(u1, 1.0F).setLight(light);
        buffer.addVertex(pose, -ax * halfWidth + ox, top, -az * halfWidth + oz).setColor(color).setUv(u0, 1.0F).setLight(light);
    }

    /** The glow, one quad on each side of the plane with opposite winding. */
    private static void submitGlow(PoseStack poseStack, SubmitNodeCollector collector, float ax, float az, float halfWidth, float bottom, float top, float ox, float oz, float alpha) {
        // A warm orange tint; alpha scales the glow's strength.
        int color = ARGB.colorFromFloat(alpha, 1.0F, 0.55F, 0.2F);
        collector.submitCustomGeometry(poseStack, RootwayRenderTypes.riftGlow(), (pose, buffer) -> {
            glowQuad(buffer, pose, ax, az, halfWidth, bottom, top, -ox, -oz, color, false);
            glowQuad(buffer, pose, ax, az, halfWidth, bottom, top, ox, oz, color, true);
        });
    }

    /** One full-bright glow quad; {@code flip} reverses the vertex order. */
    private static void glowQuad(VertexConsumer buffer, PoseStack.Pose pose, float ax, float az, float halfWidth, float bottom, float top, float ox, float oz, int color, boolean flip) {
        // bottom-left, bottom-right, top-right, top-left
        float[][] corners = {
                { -1.0F, bottom, 0.0F, 1.0F },
                {  1.0F, bottom, 1.0F, 1.0F },
                {  1.0F, top,     1.0F, 0.0F },
                { -1.0F, top,     0.0F, 0.0F }
        };
        for (int i = 0; i < 4; i++) {
            // Reversed winding makes the second quad face the other way, so one of the pair faces
            // the viewer whatever the culling.
            float[] c = corners[flip ? 3 - i : i];
            buffer.addVertex(pose, ax * halfWidth * c[0] + ox, c[1], az * halfWidth * c[0] + oz)
                    .setColor(color)
                    .setUv(c[2], c[3])
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(15728880)
                    .setNormal(pose, 0.0F, 1.0F, 0.0F);
        }
    }
}
