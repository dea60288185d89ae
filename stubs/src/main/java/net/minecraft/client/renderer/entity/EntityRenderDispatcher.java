// Stand-in for the host (game client): each entity type's renderer (made from the registered providers); draws an entity by extracting its state and submitting it at its place relative to the camera.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityRenderDispatcher {
	private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
	private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

	public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
		providers.put(type, provider);
	}

	/** Makes every renderer from its provider (when client resources load). */
	public void createRenderers() {
		renderers.clear();
		providers.forEach((type, provider) -> renderers.put(type, provider.create(new EntityRendererProvider.Context())));
	}

	/** Draws a fresh entity of each type with a renderer once, so what its render types bind is checked at the start. */
	public void probe(Level level) {
		for (EntityType<?> type : renderers.keySet()) {
			Entity entity = type.create(level);
			if (entity != null) {
				render(entity, 1.0F, new CameraRenderState(), new SubmitNodeStorage());
			}
		}
	}

	/** Draws the entity if it has a renderer and is in range of the camera; false when nothing was drawn. */
	@SuppressWarnings("unchecked")
	public <E extends Entity, S extends EntityRenderState> boolean render(E entity, float partialTick,
			CameraRenderState camera, SubmitNodeCollector collector) {
		EntityRenderer<E, S> renderer = (EntityRenderer<E, S>) renderers.get(entity.getType());
		double dx = entity.getX() - camera.x;
		double dy = entity.getY() - camera.y;
		double dz = entity.getZ() - camera.z;
		// This stub tests distance only; the game's dispatcher also skips entities outside the
		// camera's view.
		if (renderer == null || !entity.shouldRenderAtSqrDistance(dx * dx + dy * dy + dz * dz)) {
			return false;
		}
		S state = renderer.createRenderState();
		renderer.extractRenderState(entity, state, partialTick);
		PoseStack poseStack = new PoseStack();
		poseStack.translate(state.x - camera.x, state.y - camera.y, state.z - camera.z);
		renderer.submit(state, poseStack, collector, camera);
		return true;
	}
}
