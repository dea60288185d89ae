// Stand-in for the host (game client): makes an entity type's renderer from the renderer context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T, ?> create(Context context);

	/** What renderers are made with (nothing the stand-in's renderers need). */
	class Context {
	}
}
