package tech.renvorio.rootway.travel;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Works out where a rift can be torn at a Gaping Heart.
 * <p>
 * The candidate base sits one block out from the heart on the chosen face. From there the search drops down to the first
 * sturdy floor with two passable blocks above it. If none is found within {@code MAX_DROP} blocks, or a solid block that
 * is not a sturdy floor is hit, the rift is placed level with the block under the heart.
 */
public final class RiftPlacement {
    /**
     * How many blocks the search may drop below the block in front of the heart.
     */
    private static final int MAX_DROP = 12;

    /**
     * Pulls the rift a whisker off the face it is torn from, so its shell cannot clip the wall.
     */
    private static final double BARK_OFFSET = 0.001D;

    /**
     * Finds the base of a rift torn at {@code heart} on {@code face}.
     *
     * @param heart the heart block
     * @param face the face being torn (horizontal)
     * @return the placement, or empty if the block in front of the face is not passable
     */
    public static Optional<Vec3> findRiftBase(LevelReader level, BlockPos heart, Direction face) {
        // Returns empty straight away when the spot in front of the face is blocked, even if open
        // space lies lower.
        BlockPos front = heart.relative(face);
        if (!isPassable(level, front)) {
            return Optional.empty();
        }

        BlockPos.MutableBlockPos cursor = front.mutable();
        // Checks at most 13 heights, drop 0 to 12, and never goes below the level's minimum Y.
        for (int drop = 0; drop <= MAX_DROP && cursor.getY() > level.getMinY(); drop++) {
            BlockPos below = cursor.below();
            BlockState floor = level.getBlockState(below);

            // A base needs a sturdy top face below it plus two clear blocks, so the traveller has
            // head room.
            if (floor.isFaceSturdy(level, below, Direction.UP) && isPassable(level, cursor) && isPassable(level, cursor.above())) {
                return Optional.of(baseAt(heart, face, cursor.getY()));
            }

            // Fluids also count as not passable, so water below ends the search.
            if (!isPassable(level, below)) {
                // Solid below but not a usable floor: stop searching.
                break;
            }

            // Open below: keep dropping.
            cursor.move(Direction.DOWN);
        }

        // The fallback base is level with the block under the heart, whether or not it can be
        // stood on.
        return Optional.of(baseAt(heart, face, heart.getY() - 1));
    }

    private static Vec3 baseAt(BlockPos heart, Direction face, int y) {
        // The base sits on the face plane, 0.501 blocks out from the heart's centre along the face
        // normal.
        double x = heart.getX() + 0.5D + face.getStepX() * (0.5D + BARK_OFFSET);
        double z = heart.getZ() + 0.5D + face.getStepZ() * (0.5D + BARK_OFFSET);
        return new Vec3(x, y, z);
    }

    private static boolean isPassable(LevelReader level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // A block is passable only if it has no collision shape and holds no fluid.
        return state.getCollisionShape(level, pos).isEmpty() && state.getFluidState().isEmpty();
    }

    private RiftPlacement() {
    }
}
