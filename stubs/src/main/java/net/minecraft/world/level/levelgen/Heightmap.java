// Stand-in for the host (game): heightmap kinds. Heights are computed from the blocks on demand
// (ChunkAccess.getHeight scans the column from the top), never stored.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {

    public enum Types {
        /** Any block that is not air. */
        WORLD_SURFACE_WG(state -> !state.isAir()),
        WORLD_SURFACE(state -> !state.isAir()),
        /** Blocks that stop movement (or hold a fluid). */
        MOTION_BLOCKING(Heightmap::blocksMotionOrFluid),
        /** As MOTION_BLOCKING, leaves not counted. */
        MOTION_BLOCKING_NO_LEAVES(state -> blocksMotionOrFluid(state) && !state.is(BlockTags.LEAVES)),
        /** Blocks that stop movement (fluids not counted). */
        OCEAN_FLOOR_WG(BlockState::blocksMotion),
        OCEAN_FLOOR(BlockState::blocksMotion);

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) {
            this.counts = counts;
        }

        /** Whether a block of this state is counted by this heightmap. */
        public Predicate<BlockState> isOpaque() {
            return counts;
        }
    }

    private static boolean blocksMotionOrFluid(BlockState state) {
        return state.blocksMotion() || !state.getFluidState().isEmpty();
    }

    private Heightmap() {
    }
}
