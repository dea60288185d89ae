package tech.renvorio.rootway.travel;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;
import net.minecraft.world.phys.Vec3;

import tech.renvorio.rootway.Rootway;

/**
 * Terrain helpers for the Rootway: finding an island from its density function, or laying a small raft when
 * no island is found.
 */
public final class RootwayTerrain {
    /** The density function that shapes the Rootway's islands. */
    private static final ResourceKey<DensityFunction> ISLANDS =
            ResourceKey.create(Registries.DENSITY_FUNCTION, Rootway.id("islands"));
    /** How far from the target to search for an island. */
    private static final int SEARCH_RADIUS = 512;
    /**
     * The spacing between sampled columns; with a radius of 512 the spiral covers 64 steps out
     * from the target each way.
     */
    private static final int SEARCH_STEP = 8;
    /** The height band sampled for island density. */
    private static final int TOP = 150, BOTTOM = 20;
    /** How many consecutive solid samples a column needs to count as an island. */
    private static final int SOLID_RUN = 3;

    /** The height the raft is laid at. */
    private static final int RAFT_Y = 100;

    /**
     * Searches outward from the target for a column where the island density is solid for several samples in a
     * row.
     *
     * @return the position of the first such solid run, or empty if none is found or the density function is
     *         missing
     */
    public static Optional<BlockPos> findIsland(ServerLevel level, BlockPos target) {
        // Looked up at call time so a missing density function only disables the search instead of
        // failing.
        Optional<DensityFunction> islands = level.registryAccess()
                                                 .lookupOrThrow(Registries.DENSITY_FUNCTION).getOptional(ISLANDS);
        if (islands.isEmpty())
            return Optional.empty();

        DensitySampler sampler = level.getChunkSource().randomState().getSampler(islands.get());
        /* Spiral outwards so the nearest islands are found first. */
        for (BlockPos.MutableBlockPos step : BlockPos.spiralAround(BlockPos.ZERO, SEARCH_RADIUS / SEARCH_STEP, Direction.EAST,
                Direction.SOUTH)) {
            // Spiral steps are in sample units, so a step of (3, -2) lands 24 blocks east and 16
            // north of the target.
            int x = target.getX() + step.getX() * SEARCH_STEP;
            int z = target.getZ() + step.getZ() * SEARCH_STEP;
            // Columns past the world border are skipped rather than clamped, so the search may end
            // empty near the edge.
            if (!level.getWorldBorder().isWithinBounds(x, z))
                continue;

            /* Walk down the column, counting consecutive samples with positive (solid) density. */
            int solid = 0;
            // Samples every fourth block from 150 down to 20, so three solid samples in a row span
            // at least eight blocks of height.
            for (int y = TOP; y >= BOTTOM; y -= 4) {
                if (sampler.sampleValue(SamplerContext.EMPTY_UNCACHED, x, y, z) > 0.0F) {
                    // The returned position is the lowest sample of the run reached so far, not
                    // the top of the island.
                    if (++solid >= SOLID_RUN)
                        return Optional.of(new BlockPos(x, y, z));
                } else
                    solid = 0;
            }
        }
        return Optional.empty();
    }

    /**
     * Lays a small round raft of pale oak wood at a fixed height above the target, clears the space above it and
     * puts a moss carpet in the middle.
     *
     * @return the standing position on the raft's centre
     */
    public static Vec3 raft(ServerLevel level, BlockPos target) {
        BlockPos centre = new BlockPos(target.getX(), RAFT_Y, target.getZ());
        // Loads the centre chunk before placing blocks; the raft's 2-block reach can still cross
        // into a neighbouring chunk.
        level.getChunk(SectionPos.blockToSectionCoord(centre.getX()), SectionPos.blockToSectionCoord(centre.getZ()));

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++) {
                // Keeps offsets within a radius of about 2.24, giving a rounded raft of 21 blocks
                // with the corners left out.
                if (dx * dx + dz * dz > 5)
                    continue;

                cursor.set(centre.getX() + dx, RAFT_Y, centre.getZ() + dz);
                level.setBlock(cursor, Blocks.PALE_OAK_WOOD.defaultBlockState(), Block.UPDATE_ALL);
                /* Clear headroom above the raft. */
                for (int dy = 1; dy <= 3; dy++) {
                    cursor.setY(RAFT_Y + dy);
                    // Only non-air blocks are replaced, which saves needless block updates.
                    if (!level.getBlockState(cursor).isAir())
                        level.setBlock(cursor, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }

        // The carpet sits on the centre block, which the loop has already laid and cleared.
        level.setBlock(centre.above(), Blocks.PALE_MOSS_CARPET.defaultBlockState(), Block.UPDATE_ALL);
        return Vec3.atBottomCenterOf(centre.above());
    }

    private RootwayTerrain() {
    }
}
