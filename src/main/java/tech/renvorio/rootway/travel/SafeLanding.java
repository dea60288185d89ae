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
 * Spots where a two-block-tall traveller can stand, named by the feet block: safe when the block below has a sturdy
 * top face and the feet and head blocks have no collision and no fluid.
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
     * The nearest safe feet block within {@code radius} of {@code centre} that {@code accept} allows, as its bottom
     * centre: columns nearest first, and in each column the heights nearest the centre first (lower on a tie).
     */
    public static Optional<Vec3> find(ServerLevel level, BlockPos centre, int radius, Predicate<BlockPos> accept) {
        // The lowest feet height is at least minY + 1, so the block checked below the feet is
        // always inside the world.
        int lowest = Math.max(centre.getY() - radius, level.getMinY() + 1);
        int highest = Math.min(centre.getY() + radius, level.getMaxY());

        // Columns come before heights: the first safe height in a nearer column wins over a spot
        // at the centre's height in a farther one.
        for (int[] column : columnsNearestFirst(radius)) {
            // 2 * radius + 1 steps cover every offset from -radius to +radius.
            for (int step = 0; step <= 2 * radius; step++) {
                // Steps 0, 1, 2, 3, 4... give offsets 0, -1, +1, -2, +2...
                int dy = (step % 2 == 0 ? 1 : -1) * ((step + 1) / 2);
                int y = centre.getY() + dy;
                // Out-of-world heights are skipped rather than ending the column, since offsets on
                // the other side may still be in range.
                if (y < lowest || y > highest) {
                    continue;
                }
                BlockPos feet = new BlockPos(centre.getX() + column[0], y, centre.getZ() + column[1]);
                // accept is only asked about spots that are already safe.
                if (isSafe(level, feet) && accept.test(feet)) {
                    return Optional.of(Vec3.atBottomCenterOf(feet));
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Raises a small mound of dirt on the target column's surface (at the target's height if the column is empty),
     * clears room above it and returns where to stand. Never fails.
     */
    public static Vec3 raiseMound(ServerLevel level, BlockPos target) {
        // Loads the target's chunk before its heightmap is read.
        level.getChunk(target);
        int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, target.getX(), target.getZ());
        // A surface at or below minY means the column holds no blocks; the mound then goes at the
        // target's own height.
        int ground = surface > level.getMinY() ? surface : target.getY();
        // Widening to long keeps ground + 1 from overflowing; the clamp leaves room for the dirt
        // below the feet and for the head above.
        int feetY = Math.clamp(ground + 1L, level.getMinY() + 1, level.getMaxY() - 1);
        BlockPos feet = new BlockPos(target.getX(), feetY, target.getZ());

        BlockPos top = feet.below();
        // The top block always becomes dirt whatever it was; the supports below only replace
        // replaceable or fluid-holding blocks.
        level.setBlock(top, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        fillWithDirt(level, top.below());
        for (Direction side : Direction.Plane.HORIZONTAL) {
            fillWithDirt(level, top.below().relative(side));
        }
        // Feet and head are only cleared when not already free, so blocks without collision or
        // fluid stay.
        clear(level, feet);
        clear(level, feet.above());
        return Vec3.atBottomCenterOf(feet);
    }

    /** Column offsets within the radius, nearest first (the sort is stable, so ties keep their order). */
    private static List<int[]> columnsNearestFirst(int radius) {
        List<int[]> columns = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Keeps a disc of columns: with radius 2, (1, 1) is kept (2 <= 4) but (2, 1) is
                // not (5 > 4).
                if (dx * dx + dz * dz <= radius * radius) {
                    columns.add(new int[] {dx, dz});
                }
            }
        }
        columns.sort(Comparator.comparingInt(column -> column[0] * column[0] + column[1] * column[1]));
        return columns;
    }

    private static boolean isFree(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getCollisionShape(level, pos).isEmpty() && state.getFluidState().isEmpty();
    }

    private static void fillWithDirt(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Fluid-holding blocks are filled too, so the mound never stands on water or lava; solid
        // blocks are kept.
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
