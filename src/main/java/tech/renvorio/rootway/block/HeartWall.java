package tech.renvorio.rootway.block;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

import tech.renvorio.rootway.registry.RootwayTags;

/**
 * The wall of logs an Ancient Heart is set in: a 3x3 square standing in the vertical plane through the heart,
 * centred on it, whose eight other blocks are all heart wall logs.
 *
 * @param axis  the horizontal axis the wall runs along
 * @param faces the two horizontal directions the wall's sides look out to; the first one is the gate's facing
 */
public record HeartWall(Direction.Axis axis, Direction[] faces) {
    /** The wall the heart is set in, along the preferred axis or else the other horizontal one; only reads the world. */
    public static Optional<HeartWall> find(ServerLevel level, BlockPos heartPos, Direction.Axis preferredAxis) {
        // A vertical preferred axis falls back to X, so only the two horizontal axes are ever
        // checked.
        Direction.Axis first = preferredAxis.isHorizontal() ? preferredAxis : Direction.Axis.X;
        Direction.Axis second = first == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
        // The preferred axis is tried first, so a heart with logs around it on both axes takes the
        // preferred one.
        for (Direction.Axis axis : new Direction.Axis[] {first, second}) {
            if (isWall(level, heartPos, axis)) {
                return Optional.of(new HeartWall(axis, facesOf(axis)));
            }
        }
        return Optional.empty();
    }

    /**
     * Looks at the eight blocks around the heart in one vertical plane; the heart's own block is
     * skipped and need not be a log.
     */
    private static boolean isWall(ServerLevel level, BlockPos heartPos, Direction.Axis axis) {
        for (int along = -1; along <= 1; along++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (along == 0 && dy == 0) {
                    continue;
                }
                // Along X the wall spans x and y at the heart's z; along Z it spans z and y at the
                // heart's x.
                BlockPos pos = axis == Direction.Axis.X
                        ? heartPos.offset(along, dy, 0)
                        : heartPos.offset(0, dy, along);
                if (!level.getBlockState(pos).is(RootwayTags.Blocks.HEART_WALL_LOGS)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The sides of a wall along X look north and south; those of a wall along Z look east and west. */
    private static Direction[] facesOf(Direction.Axis axis) {
        return axis == Direction.Axis.X
                ? new Direction[] {Direction.NORTH, Direction.SOUTH}
                : new Direction[] {Direction.EAST, Direction.WEST};
    }
}
