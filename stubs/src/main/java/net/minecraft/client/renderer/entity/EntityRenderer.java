// Stand-in for the host (game client): base entity renderer: extracts the common render state and submits the name tag.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/**
 * Renders one entity type in two steps per frame: {@link #extractRenderState} copies what is
 * needed out of the entity, {@link #submit} turns the state into geometry.
 */
public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    protected float shadowRadius;
    protected float shadowStrength = 1.0F;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
    }

    public abstract S createRenderState();

    /** Host: a fresh state filled from the entity. */
    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    /** Whether the entity is drawn from the camera at all (distance check). */
    public boolean shouldRender(T entity, double cameraX, double cameraY, double cameraZ) {
        double dx = entity.getX() - cameraX;
        double dy = entity.getY() - cameraY;
        double dz = entity.getZ() - cameraZ;
        return entity.shouldRenderAtSqrDistance(dx * dx + dy * dy + dz * dz);
    }

    public void extractRenderState(T entity, S state, float partialTicks) {
        state.entityType = entity.getType();
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.ageInTicks = entity.tickCount + partialTicks;
        AABB box = entity.getBoundingBox();
        state.boundingBoxWidth = (float) (box.maxX - box.minX);
        state.boundingBoxHeight = (float) (box.maxY - box.minY);
        state.eyeHeight = state.boundingBoxHeight * 0.85F;
        state.distanceToCameraSq = entityRenderDispatcher.distanceToCameraSq(state.x, state.y, state.z);
        state.lightCoords = Minecraft.packedLightAt(entity.level(), entity.blockPosition());
        state.nameTag = null;
    }

    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        if (state.nameTag != null) {
            collector.submitNameTag(poseStack, state.nameTag, state.boundingBoxHeight + 0.5, state.lightCoords);
        }
    }

    public float getShadowRadius() {
        return shadowRadius;
    }
}
