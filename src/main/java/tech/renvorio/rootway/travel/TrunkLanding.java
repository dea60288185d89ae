package tech.renvorio.rootway.travel;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.features.TreeFeatures;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.phys.Vec3;

import tech.renvorio.rootway.registry.RootwayTags;

/**
 * Moves landings so that the arrival stands against the bark of an upright trunk, growing a pale oak when no
 * trunk is in reach.
 */
public final class TrunkLanding {
    /** How far around a landing to look for a spot beside a trunk. */
    private static final int SEARCH_RADIUS = 24;
    /** A tiny gap kept to the bark face. */
    private static final double BARK_GAP = 0.001;

    /**
     * Finds a safe spot beside a trunk near the landing that the predicate accepts; failing that, tries to grow a
     * tree beside the landing; failing that, returns the landing unchanged.
     */
    public static Landing against(ServerLevel level, Landing landing, Predicate<BlockPos> accept) {
        BlockPos centre = BlockPos.containing(landing.position());
        // The predicate runs before the bark check, so callers can keep the search inside a biome.
        Optional<Landing> found = SafeLanding.find(level, centre, SEARCH_RADIUS,
                        feet -> accept.test(feet) && barkBeside(level, feet).isPresent())
                .map(spot -> Landing.againstBark(spot, barkBeside(level, BlockPos.containing(spot)).orElseThrow()));
        // Growing a tree is tried only when no trunk spot is found nearby.
        found = found.or(() -> growBeside(level, centre));

        /* Otherwise keep the original landing. */
        return found.orElse(landing);
    }

    /** Whether a landing is still safe and, if it was against bark, the trunk is still there. */
    public static boolean isStillGood(ServerLevel level, Landing landing) {
        if (!SafeLanding.isStillSafe(level, landing))
            return false;
        BlockPos feet = BlockPos.containing(landing.position());
        // A landing without bark needs only the safety check.
        return landing.bark().map(side -> isTrunk(level, feet.relative(side))).orElse(true);
    }

    /** A point just short of the bark face on the given side of the landing's block. */
    static Vec3 inBark(Vec3 landing, Direction bark) {
        Vec3 feet = Vec3.atBottomCenterOf(BlockPos.containing(landing));
        // Half a block less the gap stays just inside the landing's block, so a rift at bark EAST
        // sits at x + 0.999.
        return feet.add(bark.getStepX() * (0.5 - BARK_GAP), 0.0, bark.getStepZ() * (0.5 - BARK_GAP));
    }

    /** The first horizontal side of {@code feet} that has a trunk, if any. */
    static Optional<Direction> barkBeside(ServerLevel level, BlockPos feet) {
        // Sides are checked in the fixed horizontal order, so with two trunks the first one found
        // wins.
        for (Direction side : Direction.Plane.HORIZONTAL)
            if (isTrunk(level, feet.relative(side)))
                return Optional.of(side);
        return Optional.empty();
    }

    /** A trunk is two upright logs stacked, starting at {@code pos}. */
    private static boolean isTrunk(ServerLevel level, BlockPos pos) {
        // Two stacked logs are needed so a single log or stump does not count as a trunk.
        return isLog(level.getBlockState(pos)) && isLog(level.getBlockState(pos.above()));
    }

    private static boolean isLog(BlockState state) {
        /* A heart anchor block that, if it has an axis, stands upright. */
        return state.is(RootwayTags.Blocks.HEART_ANCHORS)
                && (!state.hasProperty(RotatedPillarBlock.AXIS) || state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.Y);
    }

    /**
     * Tries to grow a pale oak next to {@code feet} so the landing can stand against its trunk.
     */
    private static Optional<Landing> growBeside(ServerLevel level, BlockPos feet) {
        // A tree is grown only where the landing is already safe.
        if (!SafeLanding.isSafe(level, feet))
            return Optional.empty();

        Holder<Feature<?>> paleOak = level.registryAccess().lookupOrThrow(Registries.FEATURE).get(TreeFeatures.PALE_OAK).orElse(null);
        if (paleOak == null)
            return Optional.empty();

        /* South and east are one block away, north and west two. */
        for (Direction side : Direction.Plane.HORIZONTAL) {
            // South and east get one block, north and west two, to line the trunk up with the
            // feet.
            int reach = (side == Direction.SOUTH || side == Direction.EAST) ? 1 : 2;
            BlockPos sapling = feet.relative(side, reach);
            // The sapling spot must be replaceable and sit on dirt.
            if (!level.getBlockState(sapling).canBeReplaced() || !level.getBlockState(sapling.below()).is(BlockTags.DIRT))
                continue;

            paleOak.value().place(level, level.getChunkSource().getGenerator(), level.getRandom(), sapling);
            /* Accept only if the tree put a trunk right beside the feet and the spot is still safe. */
            if (isTrunk(level, feet.relative(side)) && SafeLanding.isSafe(level, feet))
                return Optional.of(Landing.againstBark(Vec3.atBottomCenterOf(feet), side));
        }
        return Optional.empty();
    }

    private TrunkLanding() {
    }
}
