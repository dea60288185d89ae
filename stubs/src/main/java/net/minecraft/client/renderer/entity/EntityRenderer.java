// Stand-in for the host (game client): the base entity renderer: extracts the common render state (position, age, size, light) and submits the name tag.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	protected float shadowRadius;

	protected EntityRenderer(EntityRendererProvider.Context context) {
	}

	public abstract S createRenderState();

	/**
	 * Unlike the game's renderer, this stub never fills nameTag, so submit draws a tag only when a
	 * subclass sets one.
	 */
	public void extractRenderState(T entity, S state, float partialTicks) {
		state.entityType = entity.getType();
		state.x = entity.getX();
		state.y = entity.getY();
		state.z = entity.getZ();
		state.ageInTicks = entity.tickCount + partialTicks;
		state.boundingBoxHeight = (float) (entity.getBoundingBox().maxY - entity.getBoundingBox().minY);
		state.lightCoords = Minecraft.packedLightAt(entity.level(), entity.blockPosition());
	}

	public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		if (state.nameTag != null) {
			collector.submitNameTag(poseStack, state.nameTag, state.lightCoords);
		}
	}
}
