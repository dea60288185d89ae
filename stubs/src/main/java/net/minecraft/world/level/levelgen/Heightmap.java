// Stand-in for the host (game): heightmap kinds; heights are computed from the blocks (ChunkAccess.getHeight).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
	/** A block stops movement when it has a collision shape. */
	private static boolean solid(BlockState state) {
		// The game's heightmaps test blocksMotion rather than the collision shape.
		return !state.getCollisionShape(null, BlockPos.ZERO).isEmpty();
	}

	private static boolean motionBlocking(BlockState state) {
		return solid(state) || !state.getFluidState().isEmpty();
	}

	public enum Types {
		WORLD_SURFACE(state -> !state.isAir()),
		MOTION_BLOCKING(Heightmap::motionBlocking),
		MOTION_BLOCKING_NO_LEAVES(state -> motionBlocking(state) && !state.is(BlockTags.LEAVES)),
		OCEAN_FLOOR(Heightmap::solid);

		private final Predicate<BlockState> counts;

		Types(Predicate<BlockState> counts) {
			this.counts = counts;
		}

		/** Whether the type counts a block of this state. */
		public Predicate<BlockState> isOpaque() {
			return counts;
		}
	}

	private Heightmap() {
	}
}
