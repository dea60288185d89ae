// Stand-in for the host (game): BlockHitResult, a click on a face of a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockHitResult(Vec3 getLocation, Direction getDirection, BlockPos getBlockPos, boolean isInside) {
	public BlockHitResult {
		getBlockPos = getBlockPos.immutable();
	}
}
