// Stand-in for the host (game client): holds each entity type's renderer and draws entities into a frame.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.jspecify.annotations.Nullable;

/**
 * The renderers by entity type, made from the registered providers. Drawing an entity: its
 * renderer extracts a fresh state, then submits it with the pose moved to the entity's position
 * relative to the camera.
 */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();
    private final CameraRenderState camera = new CameraRenderState();

    public EntityRenderDispatcher() {
    }

    /** Host: keeps a provider registered by the renderer registration event. */
    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    public Map<EntityType<?>, EntityRendererProvider<?>> getProviders() {
        return java.util.Collections.unmodifiableMap(providers);
    }

    /** Makes every renderer from its provider (done when client resources load). */
    public void createRenderers() {
        renderers.clear();
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this);
        for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> entry : providers.entrySet()) {
            renderers.put(entry.getKey(), entry.getValue().create(context));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> @Nullable EntityRenderer<? super T, ?> getRenderer(T entity) {
        EntityType<?> type = entity.getType();
        EntityRenderer<?, ?> renderer = renderers.get(type);
        if (renderer == null && providers.containsKey(type)) {
            renderer = providers.get(type).create(new EntityRendererProvider.Context(this));
            renderers.put(type, renderer);
        }
        return (EntityRenderer<? super T, ?>) renderer;
    }

    public CameraRenderState camera() {
        return camera;
    }

    public void setCamera(double x, double y, double z, float yRot, float xRot) {
        camera.x = x;
        camera.y = y;
        camera.z = z;
        camera.yRot = yRot;
        camera.xRot = xRot;
        camera.initialized = true;
    }

    public double distanceToCameraSq(double x, double y, double z) {
        return camera.distanceToSqr(x, y, z);
    }

    /**
     * Draws one entity if it has a renderer and is in range; returns false when nothing was drawn
     * for it (no renderer or out of range).
     */
    public <T extends Entity> boolean render(T entity, float partialTick, SubmitNodeCollector collector) {
        EntityRenderer<? super T, ?> renderer = getRenderer(entity);
        if (renderer == null) {
            return false;
        }
        return renderWith(renderer, entity, partialTick, collector);
    }

    @SuppressWarnings("unchecked")
    private <T extends Entity, S extends EntityRenderState> boolean renderWith(EntityRenderer<? super T, S> renderer,
            T entity, float partialTick, SubmitNodeCollector collector) {
        EntityRenderer<T, S> typed = (EntityRenderer<T, S>) renderer;
        if (!typed.shouldRender(entity, camera.x, camera.y, camera.z)) {
            return false;
        }
        S state = typed.createRenderState(entity, partialTick);
        PoseStack poseStack = new PoseStack();
        poseStack.pushPose();
        poseStack.translate(state.x - camera.x, state.y - camera.y, state.z - camera.z);
        typed.submit(state, poseStack, collector, camera);
        poseStack.popPose();
        return true;
    }
}
