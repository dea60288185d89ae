package tech.renvorio.rootway.travel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Finds, checks and, as a last resort, builds spots where a two-block-tall traveller can stand.
 * <p>
 * A spot is named by its feet block: it is safe when the block below has a sturdy top face and the feet and head
 * blocks have no collision and hold no fluid. Landings are given as the feet block's bottom centre.
 */
public final class SafeLanding {

    /** Whether a traveller can stand with their feet in {@code feet}. */
    public static boolean isSafe(ServerLevel level, BlockPos feet) {
        BlockPos below = feet.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
                && isFree(level, feet)
                && isFree(level, feet.above());
    }

    /** Whether a landing found earlier is still safe at its block. */
    public static boolean isStillSafe(ServerLevel level, Landing landing) {
        return isSafe(level, BlockPos.containing(landing.position()));
    }

    /**
     * The nearest safe feet block around {@code centre} that {@code accept} allows, as its bottom centre.
     * <p>
     * Columns within {@code radius} blocks horizontally are tried nearest first; in each column the heights up to
     * {@code radius} above and below the centre are tried nearest first, the lower one first on a tie. The
     * predicate only sees blocks that are already safe.
     *
     * @return the landing, or empty if no block within the radius passes
     */
    public static Optional<Vec3> find(ServerLevel level, BlockPos centre, int radius, Predicate<BlockPos> accept) {
        // Heights outside the level are never tried, so the block below the feet is always inside it.
        int lowest = Math.max(centre.getY() - radius, level.getMinY() + 1);
        int highest = Math.min(centre.getY() + radius, level.getMaxY());

        for (int[] column : columnsNearestFirst(radius)) {
            for (int step = 0; step <= 2 * radius; step++) {
                // Steps 0, 1, 2, 3, 4... give offsets 0, -1, +1, -2, +2...
                int dy = (step % 2 == 0 ? 1 : -1) * ((step + 1) / 2);
                int y = centre.getY() + dy;
                if (y < lowest || y > highest) {
                    continue;
                }
                BlockPos feet = new BlockPos(centre.getX() + column[0], y, centre.getZ() + column[1]);
                if (isSafe(level, feet) && accept.test(feet)) {
                    return Optional.of(Vec3.atBottomCenterOf(feet));
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Raises a small mound of dirt on the ground of the target column, clears room for a traveller on top of it
     * and returns where to stand. Never fails.
     * <p>
     * The mound's top is one block above the column's old surface, with dirt filling whatever is replaceable
     * (air, fluids, plants) beside it one block lower. A column with no ground at all gets the mound at the
     * target's own height.
     */
    public static Vec3 raiseMound(ServerLevel level, BlockPos target) {
        // Loads the chunk first, so the heightmap reads the real surface.
        level.getChunk(target);
        int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, target.getX(), target.getZ());
        int ground = surface > level.getMinY() ? surface : target.getY();
        // The head block must stay inside the level too.
        int feetY = Math.clamp(ground + 1L, level.getMinY() + 1, level.getMaxY() - 1);
        BlockPos feet = new BlockPos(target.getX(), feetY, target.getZ());

        BlockPos top = feet.below();
        level.setBlock(top, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        // A top raised over empty space or water gets a block of dirt under it as well.
        fillWithDirt(level, top.below());
        for (Direction side : Direction.Plane.HORIZONTAL) {
            fillWithDirt(level, top.below().relative(side));
        }
        clear(level, feet);
        clear(level, feet.above());
        return Vec3.atBottomCenterOf(feet);
    }

    /** Every column offset within the radius, nearest first; equal distances keep west-to-east, north-to-south order. */
    private static List<int[]> columnsNearestFirst(int radius) {
        List<int[]> columns = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz <= radius * radius) {
                    columns.add(new int[] {dx, dz});
                }
            }
        }
        // The sort is stable, so ties stay in the order they were added.
        columns.sort(Comparator.comparingInt(column -> column[0] * column[0] + column[1] * column[1]));
        return columns;
    }

    private static boolean isFree(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getCollisionShape(level, pos).isEmpty() && state.getFluidState().isEmpty();
    }

    private static void fillWithDirt(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Solid ground is left as it is; only what could be built over is filled.
        if (state.canBeReplaced() || !state.getFluidState().isEmpty()) {
            level.setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    private static void clear(ServerLevel level, BlockPos pos) {
        if (!isFree(level, pos)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    private SafeLanding() {
    }
}
