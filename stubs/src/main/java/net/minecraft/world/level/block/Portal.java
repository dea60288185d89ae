// Stand-in for the host (game): something an entity can stand inside to be carried elsewhere.
package net.minecraft.world.level.block;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.TeleportTransition;

public interface Portal {
	/** Ticks the entity must stay inside before it is carried off; 0 means at once. */
	int getPortalTransitionTime(ServerLevel level, Entity entity);

	/** Where the entity goes, or null for nowhere. */
	@Nullable TeleportTransition getPortalDestination(ServerLevel currentLevel, Entity entity, BlockPos portalEntryPos);

	default Transition getLocalTransition() {
		return Transition.NONE;
	}

	enum Transition {
		/**
		 * The game's Transition also has CONFUSION.
		 */
		NONE
	}
}
