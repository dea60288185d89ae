package tech.renvorio.rootway.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.CreakingHeartState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

import tech.renvorio.rootway.block.GapingHeartBlock;
import tech.renvorio.rootway.registry.RootwayBlocks;

/**
 * Grafts a dormant Gaping Heart onto an already generated pale oak trunk.
 * <p>
 * Scans every column of the chunk for an upright pale oak log at the top of the
 * {@code MOTION_BLOCKING_NO_LEAVES} heightmap, follows the trunk down to its base, and collects
 * the positions one to three blocks above the base that sit inside a vertical trunk with open air
 * alongside. One of them is chosen at random and replaced by the heart.
 */
public record GapingHeartGraftFeature() implements Feature {
    public static final MapCodec<GapingHeartGraftFeature> CODEC = MapCodec.unit(GapingHeartGraftFeature::new);

    /** Trunk column heights, in blocks above the base, worth considering for graft points. */
    private static final int MIN_HEIGHT = 1;
    private static final int MAX_HEIGHT = 3;

    public MapCodec<GapingHeartGraftFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        int chunkMinX = SectionPos.sectionToBlockCoord(SectionPos.blockToSectionCoord(origin.getX()));
        int chunkMinZ = SectionPos.sectionToBlockCoord(SectionPos.blockToSectionCoord(origin.getZ()));

        // collect every valid graft point in the chunk, then pick one at random
        List<BlockPos> candidates = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = chunkMinX; x < chunkMinX + 16; x++) {
            for (int z = chunkMinZ; z < chunkMinZ + 16; z++) {
                // The heightmap gives the first free y, so subtracting 1 gives the column's top
                // solid block, ignoring leaves.
                int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
                if (!isTrunk(level.getBlockState(cursor.set(x, top, z)))) {
                    continue; // the top block of this column is not an upright pale oak log
                }
                int baseY = top;
                // Walks down while the logs stay upright pale oak, stopping at the world floor.
                while (baseY > level.getMinY() && isTrunk(level.getBlockState(cursor.set(x, baseY - 1, z)))) {
                    baseY--;
                }
                // Skips a trunk whose lowest log hangs over air, such as a branch stub.
                if (level.getBlockState(cursor.set(x, baseY - 1, z)).isAir()) {
                    continue; // the trunk floats over air, so it is not worth considering
                }
                for (int height = MIN_HEIGHT; height <= MAX_HEIGHT; height++) {
                    // Heights are taken above the lowest log of the upright run in this column.
                    BlockPos pos = new BlockPos(x, baseY + height, z);
                    if (isGoodSpot(level, pos)) {
                        candidates.add(pos);
                    }
                }
            }
        }

        if (candidates.isEmpty()) {
            return false;
        }

        BlockPos pos = candidates.get(random.nextInt(candidates.size()));
        // Only the client update flag is set, so no neighbour updates are sent.
        level.setBlock(pos, RootwayBlocks.GAPING_HEART.get().defaultBlockState()
                .setValue(GapingHeartBlock.AXIS, Direction.Axis.Y)
                .setValue(GapingHeartBlock.STATE, CreakingHeartState.DORMANT)
                .setValue(GapingHeartBlock.NATURAL, true), Block.UPDATE_CLIENTS);
        // Returns false when the chunk has no suitable trunk, and true only after placing exactly
        // one heart.
        return true;
    }

    private static boolean isTrunk(BlockState state) {
        return state.is(Blocks.PALE_OAK_LOG) && state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.Y;
    }

    /** A heart needs upright trunk below, at and above its spot, and open air alongside it. */
    private static boolean isGoodSpot(WorldGenLevel level, BlockPos spot) {
        if (!isTrunk(level.getBlockState(spot.below())) || !isTrunk(level.getBlockState(spot))
                || !isTrunk(level.getBlockState(spot.above()))) {
            return false;
        }
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (level.getBlockState(spot.relative(direction)).isAir()) {
                return true;
            }
        }
        return false;
    }
}
