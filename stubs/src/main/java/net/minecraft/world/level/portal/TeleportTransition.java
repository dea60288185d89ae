// Stand-in for the host (game): where a teleport leads (level, position, velocity, facing) and what runs once the entity arrived.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record TeleportTransition(ServerLevel newLevel, Vec3 position, Vec3 deltaMovement, float yRot, float xRot,
		PostTeleportTransition postTeleportTransition) {

	/** Steps run after the entity arrived. */
	@FunctionalInterface
	public interface PostTeleportTransition {
		void onTransition(Entity entity);

		default PostTeleportTransition then(PostTeleportTransition next) {
			return entity -> {
				onTransition(entity);
				next.onTransition(entity);
			};
		}
	}
}
