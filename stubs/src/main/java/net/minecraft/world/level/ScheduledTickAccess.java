// Stand-in for the host (game): scheduling a block's tick after a delay.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public interface ScheduledTickAccess {

    /** Schedules {@code block}'s tick at {@code pos} in {@code delay} game ticks (ignored if one is already pending there). */
    void scheduleTick(BlockPos pos, Block block, int delay);
}
