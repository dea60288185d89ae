// Stand-in for the host (game): the world border, the vanilla default square (59999968 across) centred on 0, 0; it never moves.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

public class WorldBorder {
	private static final double HALF = 2.9999984E7;

	public boolean isWithinBounds(BlockPos pos) {
		return isWithinBounds(pos.getX(), pos.getZ());
	}

	/** Whether the block column lies wholly inside. */
	public boolean isWithinBounds(int x, int z) {
		return x >= -HALF && x + 1 <= HALF && z >= -HALF && z + 1 <= HALF;
	}

	/** The block holding the point, moved inside the border if outside. */
	public BlockPos clampToBounds(double x, double y, double z) {
		return BlockPos.containing(Mth.clamp(x, -HALF, HALF - 1), y, Mth.clamp(z, -HALF, HALF - 1));
	}
}
