// Stand-in for the host (game): read/write access to a level's blocks, with tick scheduling.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader, ScheduledTickAccess {
	/** Flags as Block.UPDATE_*; false when nothing changed. */
	boolean setBlock(BlockPos pos, BlockState state, int flags);

	RandomSource getRandom();

	long getGameTime();
}
