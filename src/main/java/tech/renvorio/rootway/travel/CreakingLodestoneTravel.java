/*
 * Handles a key turned on a creaking lodestone. An inactive, non-generated lodestone in the
 * overworld is linked to a generated anchor carved into a pale oak trunk in the Rootway. An active
 * lodestone whose link is reciprocal opens a rift entity beside it. Each link is stored as a
 * GlobalPos counterpart on both block entities, and it counts only while both ends are active
 * lodestones that point at each other. Generated anchors are recorded in RootwayLodestoneAnchors
 * so later trunk searches keep their spacing. When a link breaks, a generated end turns back into
 * its log and a non-generated end is only deactivated.
 */
package tech.renvorio.rootway.travel;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.features.TreeFeatures;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

import tech.renvorio.rootway.RootwayDimensions;
import tech.renvorio.rootway.block.CreakingLodestoneBlock;
import tech.renvorio.rootway.block.CreakingLodestoneBlockEntity;
import tech.renvorio.rootway.entity.RiftEntity;
import tech.renvorio.rootway.registry.RootwayBlocks;
import tech.renvorio.rootway.registry.RootwaySounds;

/** Key use, linking and landing for creaking lodestones. */
public final class CreakingLodestoneTravel {
    /** Minimum distance between generated Rootway anchors. */
    private static final int ROOTWAY_NODE_SPACING = 25;
    /**
     * Radius of the spiral around the island spot. Probed columns must also lie inside the circle
     * of this radius, not just inside the square.
     */
    private static final int TREE_SEARCH_RADIUS = 96;
    /**
     * Only offsets that are multiples of this on both X and Z are probed, so about one column in
     * sixteen is read.
     */
    private static final int TREE_SEARCH_STEP = 4;
    /**
     * How far below a column's heightmap top a trunk block may be found.
     */
    private static final int TREE_TRUNK_DEPTH = 32;

    /**
     * Has three outcomes. An inactive lodestone tries to link. An active lodestone with a broken
     * link reverts or relinks. An active lodestone with a valid link opens a rift. PASS is
     * returned only when there is no lodestone block entity, so the use can fall through to other
     * handling.
     */
    public static InteractionResult useKey(
            ServerLevel level, BlockPos pos, BlockState state, Player player, Direction preferredFace) {
        if (!(level.getBlockEntity(pos) instanceof CreakingLodestoneBlockEntity lodestone)) {
            return InteractionResult.PASS;
        }
        if (!state.getValue(CreakingLodestoneBlock.ACTIVE)) {
            // A generated anchor is linked only at creation and cannot start a link of its own.
            if (state.getValue(CreakingLodestoneBlock.GENERATED)) {
                refuse(level, pos, player, "block.rootway.creaking_lodestone.unlinked");
                return InteractionResult.FAIL;
            }
            // Linking starts only from the overworld because linkToRootway treats this level as
            // the surface end.
            if (level != level.getServer().overworld()) {
                refuse(level, pos, player, "block.rootway.creaking_lodestone.overworld_only");
                return InteractionResult.FAIL;
            }
            if (!linkToRootway(level, pos, lodestone, player)) {
                return InteractionResult.FAIL;
            }
            player.sendOverlayMessage(Component.translatable("block.rootway.creaking_lodestone.linked"));
            level.playSound(null, pos, RootwaySounds.RIFT_OPEN.get(), SoundSource.BLOCKS, 0.8F, 0.7F);
            return InteractionResult.SUCCESS_SERVER;
        }

        GlobalPos counterpart = lodestone.getCounterpart();
        // The counterpart may be null or stale. isReciprocalLink loads the far chunk to check it.
        if (!isReciprocalLink(level, pos, counterpart)) {
            if (state.getValue(CreakingLodestoneBlock.GENERATED)) {
                // A generated end with a broken link becomes the log it replaced, plain or ancient
                // as recorded in ANCIENT_LOG. This drops the block entity and its link.
                BlockState wood = state.getValue(CreakingLodestoneBlock.ANCIENT_LOG)
                        ? RootwayBlocks.ANCIENT_PALE_OAK_LOG.get().defaultBlockState()
                        : Blocks.PALE_OAK_LOG.defaultBlockState();
                level.setBlock(pos, wood, Block.UPDATE_ALL);
                refuse(level, pos, player, "block.rootway.creaking_lodestone.unlinked");
                return InteractionResult.FAIL;
            }
            // Clears the stale link and deactivates first. A non-generated overworld lodestone
            // then tries a fresh link at once, and anything else is refused.
            lodestone.setCounterpart(null);
            level.setBlockAndUpdate(pos, state.setValue(CreakingLodestoneBlock.ACTIVE, false));
            if (!state.getValue(CreakingLodestoneBlock.GENERATED)
                    && level == level.getServer().overworld()
                    && linkToRootway(level, pos, lodestone, player)) {
                player.sendOverlayMessage(Component.translatable("block.rootway.creaking_lodestone.relinked"));
                return InteractionResult.SUCCESS_SERVER;
            }
            refuse(level, pos, player, "block.rootway.creaking_lodestone.unlinked");
            return InteractionResult.FAIL;
        }
        // Only one open rift per lodestone at a time.
        if (RiftTearing.openRiftOf(level, pos) != null) {
            refuse(level, pos, player, "block.rootway.creaking_lodestone.rift_open");
            return InteractionResult.FAIL;
        }
        // Tries the clicked face first, then the other horizontal faces.
        Optional<RiftOpening> opening = findRiftBase(level, pos, preferredFace);
        if (opening.isEmpty()) {
            refuse(level, pos, player, "block.rootway.creaking_lodestone.no_room");
            return InteractionResult.FAIL;
        }
        // The rift is created with the lodestone position and the face that had room.
        RiftEntity rift = RiftEntity.lodestone(level, opening.get().base(), opening.get().facing(), pos);
        level.addFreshEntity(rift);
        level.playSound(null, pos, RootwaySounds.RESIN_KEY_TURN.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        return InteractionResult.SUCCESS_SERVER;
    }

    /** The linked counterpart, or null unless both ends are active lodestones pointing at each other. */
    public static @Nullable GlobalPos linkedEndpoint(ServerLevel level, BlockPos pos) {
        // The block type and ACTIVE are checked before the block entity, so a block entity alone
        // does not count as an endpoint.
        if (!level.getBlockState(pos).is(RootwayBlocks.CREAKING_LODESTONE.get())
                || !level.getBlockState(pos).getValue(CreakingLodestoneBlock.ACTIVE)
                || !(level.getBlockEntity(pos) instanceof CreakingLodestoneBlockEntity lodestone)) {
            return null;
        }
        GlobalPos counterpart = lodestone.getCounterpart();
        return isReciprocalLink(level, pos, counterpart) ? counterpart : null;
    }

    /** Landing beside an anchor; without a safe spot it falls back to a raft in the Rootway or a mound elsewhere. */
    public static Landing landingAt(ServerLevel level, BlockPos anchor) {
        // A plain ground landing with no yaw and no gateway flag.
        return Landing.onGround(findLanding(level, anchor));
    }

    public static void forgetGeneratedAnchor(ServerLevel level, BlockPos pos) {
        // Only the Rootway keeps an anchor registry, so other levels skip removal.
        if (RootwayDimensions.isRootway(level)) RootwayLodestoneAnchors.get(level).remove(pos);
    }

    /** Unlinks the other endpoint if it is loaded and still points back at this one. */
    public static void unlinkIfLoaded(ServerLevel sourceLevel, BlockPos sourcePos, @Nullable GlobalPos destination) {
        if (destination == null) return;
        ServerLevel level = sourceLevel.getServer().getLevel(destination.dimension());
        // Never loads the far chunk. An unloaded end keeps its link, and useKey finds the link
        // broken when that end is next used.
        if (level == null || !level.isLoaded(destination.pos())) return;
        if (!(level.getBlockEntity(destination.pos()) instanceof CreakingLodestoneBlockEntity lodestone)) return;
        GlobalPos sourceEndpoint = GlobalPos.of(sourceLevel.dimension(), sourcePos);
        // The other endpoint is linked elsewhere; leave it alone.
        if (!sourceEndpoint.equals(lodestone.getCounterpart())) return;
        BlockState state = level.getBlockState(destination.pos());
        if (!state.is(RootwayBlocks.CREAKING_LODESTONE.get())) return;
        // Uses the same revert rules as useKey: a generated end turns back into wood, and any
        // other end is cleared and deactivated.
        if (state.getValue(CreakingLodestoneBlock.GENERATED)) {
            BlockState wood = state.getValue(CreakingLodestoneBlock.ANCIENT_LOG)
                    ? RootwayBlocks.ANCIENT_PALE_OAK_LOG.get().defaultBlockState()
                    : Blocks.PALE_OAK_LOG.defaultBlockState();
            level.setBlock(destination.pos(), wood, Block.UPDATE_ALL);
        } else {
            lodestone.setCounterpart(null);
            level.setBlockAndUpdate(destination.pos(), state.setValue(CreakingLodestoneBlock.ACTIVE, false));
        }
    }

    /**
     * Maps the surface position into the Rootway and finds an island spot there. It then finds or
     * grows a pale oak trunk and swaps one trunk log for an active, generated lodestone.
     * Counterparts are written only after the anchor's block entity is confirmed. Each failure
     * sends its own refusal and returns false, leaving the surface lodestone unlinked.
     */
    private static boolean linkToRootway(
            ServerLevel overworld, BlockPos surfacePos, CreakingLodestoneBlockEntity surfaceLodestone, Player player) {
        ServerLevel rootway = overworld.getServer().getLevel(RootwayDimensions.ROOTWAY);
        if (rootway == null) {
            refuse(overworld, surfacePos, player, "block.rootway.creaking_lodestone.no_rootway");
            return false;
        }
        // The surface block centre is converted into a Rootway block position by RootwayTravel.
        BlockPos scaled = RootwayTravel.scaledTarget(overworld, rootway, Vec3.atCenterOf(surfacePos));
        BlockPos feet = RootwayTerrain.findIsland(rootway, scaled).orElse(null);
        if (feet == null) {
            refuse(overworld, surfacePos, player, "block.rootway.creaking_lodestone.no_island");
            return false;
        }
        BlockPos anchor = findPaleOakTrunk(rootway, feet, TREE_SEARCH_RADIUS);
        // A tree is grown only when no existing trunk qualifies.
        if (anchor == null) anchor = growPaleOakForAnchor(rootway, feet);
        if (anchor == null) {
            refuse(overworld, surfacePos, player, "block.rootway.creaking_lodestone.no_tree");
            return false;
        }
        // The replaced log is kept for two reasons. ANCIENT_LOG records which wood to restore
        // later, and the log can be put back at once if the block entity is missing.
        BlockState replaced = rootway.getBlockState(anchor);
        BlockState anchorState = RootwayBlocks.CREAKING_LODESTONE.get().defaultBlockState()
                .setValue(CreakingLodestoneBlock.ACTIVE, true)
                .setValue(CreakingLodestoneBlock.GENERATED, true)
                .setValue(CreakingLodestoneBlock.ANCIENT_LOG, replaced.is(RootwayBlocks.ANCIENT_PALE_OAK_LOG.get()));
        // setBlock returns false when the block was not placed, so nothing is linked.
        if (!rootway.setBlock(anchor, anchorState, Block.UPDATE_ALL)) {
            refuse(overworld, surfacePos, player, "block.rootway.creaking_lodestone.no_tree");
            return false;
        }
        if (!(rootway.getBlockEntity(anchor) instanceof CreakingLodestoneBlockEntity rootwayLodestone)) {
            // Rolls the anchor back to its original log so no half-made lodestone is left behind.
            rootway.setBlock(anchor, replaced, Block.UPDATE_ALL);
            refuse(overworld, surfacePos, player, "block.rootway.creaking_lodestone.no_tree");
            return false;
        }
        GlobalPos surfaceEndpoint = GlobalPos.of(overworld.dimension(), surfacePos);
        GlobalPos rootwayEndpoint = GlobalPos.of(rootway.dimension(), anchor);
        surfaceLodestone.setCounterpart(rootwayEndpoint);
        rootwayLodestone.setCounterpart(surfaceEndpoint);
        // Reads the current surface state instead of a cached one, because the relink path in
        // useKey has already set it inactive.
        overworld.setBlockAndUpdate(
                surfacePos, overworld.getBlockState(surfacePos).setValue(CreakingLodestoneBlock.ACTIVE, true));
        // Registers the anchor so later searches keep ROOTWAY_NODE_SPACING from it.
        RootwayLodestoneAnchors.get(rootway).add(anchor);
        return true;
    }

    /** Spirals outward from the centre for a vertical pale oak trunk not too close to another anchor. */
    private static @Nullable BlockPos findPaleOakTrunk(ServerLevel level, BlockPos centre, int radius) {
        RootwayLodestoneAnchors anchors = RootwayLodestoneAnchors.get(level);
        long radiusSq = (long) radius * radius;
        // Offsets come from the origin outward, so columns nearer the centre are checked first.
        // With radius 96 the limit is 9216, so the grid offset (68, 68), with squared distance
        // 9248, is skipped even though it lies inside the square.
        for (BlockPos.MutableBlockPos mutable : BlockPos.spiralAround(BlockPos.ZERO, radius, Direction.EAST, Direction.SOUTH)) {
            if (Math.floorMod(mutable.getX(), TREE_SEARCH_STEP) != 0
                    || Math.floorMod(mutable.getZ(), TREE_SEARCH_STEP) != 0
                    || (long) mutable.getX() * mutable.getX() + (long) mutable.getZ() * mutable.getZ() > radiusSq) {
                continue;
            }
            int x = centre.getX() + mutable.getX();
            int z = centre.getZ() + mutable.getZ();
            // Loads the chunk, which may generate it, so the heightmap value is real.
            int top = loadColumnAndGetHeight(level, x, z);
            // With a top of 70 this scans y 70 down to 38. It never goes below minY + 2, so the
            // block below each candidate stays inside the world.
            for (int y = top; y >= Math.max(level.getMinY() + 2, top - TREE_TRUNK_DEPTH); y--) {
                BlockPos candidate = new BlockPos(x, y, z);
                BlockState state = level.getBlockState(candidate);
                if (!isVerticalPaleOakTrunk(level, candidate, state)) continue;
                if (anchors.isTooClose(level, candidate, ROOTWAY_NODE_SPACING)) continue;
                // The first match wins: the highest trunk block in the nearest qualifying column.
                return candidate;
            }
        }
        return null;
    }

    /** Grows a pale oak near the centre and returns its trunk, giving up after twelve placements. */
    private static @Nullable BlockPos growPaleOakForAnchor(ServerLevel level, BlockPos centre) {
        // Returns null when the registry has no PALE_OAK feature.
        Holder<Feature<?>> feature = level.registryAccess()
                .lookupOrThrow(Registries.FEATURE)
                .get(TreeFeatures.PALE_OAK)
                .orElse(null);
        if (feature == null) return null;
        RootwayLodestoneAnchors anchors = RootwayLodestoneAnchors.get(level);
        // Growth stays within 32 blocks, so the limit is 1024.
        int radius = TREE_SEARCH_RADIUS / 3;
        long radiusSq = (long) radius * radius;
        int attempts = 0;
        for (BlockPos.MutableBlockPos mutable : BlockPos.spiralAround(BlockPos.ZERO, radius, Direction.EAST, Direction.SOUTH)) {
            if (Math.floorMod(mutable.getX(), TREE_SEARCH_STEP) != 0
                    || Math.floorMod(mutable.getZ(), TREE_SEARCH_STEP) != 0
                    || (long) mutable.getX() * mutable.getX() + (long) mutable.getZ() * mutable.getZ() > radiusSq) {
                continue;
            }
            int x = centre.getX() + mutable.getX();
            int z = centre.getZ() + mutable.getZ();
            int y = loadColumnAndGetHeight(level, x, z);
            BlockPos sapling = new BlockPos(x, y, z);
            // A sapling spot must be replaceable and sit on dirt. It must also be at least 28
            // blocks from every anchor, three more than the trunk search requires.
            if (!level.getBlockState(sapling).canBeReplaced()
                    || !level.getBlockState(sapling.below()).is(BlockTags.DIRT)
                    || anchors.isTooClose(level, sapling, ROOTWAY_NODE_SPACING + 3)) {
                continue;
            }
            // The result of place is ignored. Success is judged by finding a trunk within 8 blocks
            // of the sapling spot.
            feature.value().place(level, level.getChunkSource().getGenerator(), level.getRandom(), sapling);
            BlockPos trunk = findPaleOakTrunk(level, sapling, 8);
            if (trunk != null) return trunk;
            // Only placements that yield no trunk count. After twelve of them the search gives up
            // even if columns remain.
            if (++attempts >= 12) return null;
        }
        return null;
    }

    /** Loads the column's chunk before reading its heightmap. */
    @SuppressWarnings("deprecation")
    private static int loadColumnAndGetHeight(ServerLevel level, int x, int z) {
        // Forces the chunk to load so the heightmap is not read from an absent chunk.
        level.getChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z));
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    private static boolean isVerticalPaleOakTrunk(ServerLevel level, BlockPos pos, BlockState state) {
        // Requires an upright log with pale oak logs above and below. A lone log, a sideways
        // branch log or the trunk's top or bottom block does not count.
        return isPaleOakLog(state)
                && state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.Y
                && isPaleOakLog(level.getBlockState(pos.above()))
                && isPaleOakLog(level.getBlockState(pos.below()));
    }

    private static boolean isPaleOakLog(BlockState state) {
        return state.is(Blocks.PALE_OAK_LOG) || state.is(RootwayBlocks.ANCIENT_PALE_OAK_LOG.get());
    }

    /**
     * Valid only when the destination level exists and holds an active lodestone whose counterpart
     * is exactly this dimension and position.
     */
    private static boolean isReciprocalLink(ServerLevel sourceLevel, BlockPos sourcePos, @Nullable GlobalPos destination) {
        if (destination == null) return false;
        ServerLevel level = sourceLevel.getServer().getLevel(destination.dimension());
        if (level == null) return false;
        // Loads the destination chunk, so a link into an unloaded area is checked rather than
        // treated as broken.
        level.getChunk(destination.pos());
        if (!level.getBlockState(destination.pos()).is(RootwayBlocks.CREAKING_LODESTONE.get())
                || !level.getBlockState(destination.pos()).getValue(CreakingLodestoneBlock.ACTIVE)
                || !(level.getBlockEntity(destination.pos()) instanceof CreakingLodestoneBlockEntity lodestone)) {
            return false;
        }
        return GlobalPos.of(sourceLevel.dimension(), sourcePos).equals(lodestone.getCounterpart());
    }

    private static Vec3 findLanding(ServerLevel level, BlockPos anchor) {
        // Searches 16 blocks around the anchor and accepts any feet position the search returns.
        Optional<Vec3> pocket = SafeLanding.find(level, anchor, 16, feet -> true);
        if (pocket.isPresent()) return pocket.get();
        // With no pocket, the Rootway builds a raft and other levels raise a mound at the anchor.
        return RootwayDimensions.isRootway(level) ? RootwayTerrain.raft(level, anchor) : SafeLanding.raiseMound(level, anchor);
    }

    private static Optional<RiftOpening> findRiftBase(ServerLevel level, BlockPos pos, Direction preferredFace) {
        Optional<Vec3> base = RiftPlacement.findRiftBase(level, pos, preferredFace);
        if (base.isPresent()) {
            return Optional.of(new RiftOpening(base.get(), preferredFace));
        }
        // The remaining faces are tried in Direction.Plane.HORIZONTAL order. The face that fit is
        // returned, so the rift faces the side that had room.
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            if (facing == preferredFace) {
                continue;
            }
            Optional<Vec3> alternate = RiftPlacement.findRiftBase(level, pos, facing);
            if (alternate.isPresent()) {
                return Optional.of(new RiftOpening(alternate.get(), facing));
            }
        }
        return Optional.empty();
    }

    /**
     * Pairs a rift base with the face it opens toward.
     */
    private record RiftOpening(Vec3 base, Direction facing) {
    }

    private static void refuse(ServerLevel level, BlockPos pos, Player player, String message) {
        player.sendOverlayMessage(Component.translatable(message));
        // A null player means every nearby player hears the refusal sound, including the one who
        // used the key.
        level.playSound(null, pos, RootwaySounds.GAPING_HEART_REFUSE.get(), SoundSource.BLOCKS, 0.8F, 0.8F);
    }

    private CreakingLodestoneTravel() {
    }
}
