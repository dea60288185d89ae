package tech.renvorio.rootway.travel;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Util;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;

import tech.renvorio.rootway.Rootway;
import tech.renvorio.rootway.RootwayConfig;
import tech.renvorio.rootway.registry.RootwayTags;

/**
 * Finds a pale garden near a traveller's destination.
 * <p>
 * Natural gardens from the world's generator and gardens Rootway has made are searched together, and the horizontally
 * closer one wins. If nothing turns up, {@link PaleGardenSeeder} makes one.
 */
public final class PaleGardenFinder {
    /**
     * Height the natural biome search is centred at; only the target's x and z carry over.
     */
    private static final int SAMPLE_Y = 72;
    /**
     * Search steps, in blocks, passed to findClosestBiome3d: coarser steps make the search cheaper
     * but can skip small gardens.
     */
    private static final int HORIZONTAL_STEP = 32;
    private static final int VERTICAL_STEP = 64;

    /**
     * Searches for a pale garden around {@code target} in {@code overworld}.
     * <p>
     * The biome search runs off the server thread. The list of made gardens is taken when the search is requested.
     *
     * @param overworld the overworld level
     * @param target    what is being looked for nearest to
     * @return the nearest garden centre, or an empty optional if none is found within {@code RootwayConfig.PALE_GARDEN_SEARCH_RADIUS}
     *         or the search fails
     */
    public static CompletableFuture<Optional<BlockPos>> find(ServerLevel overworld, BlockPos target) {
        // Everything read from the level is gathered here on the calling thread, so the async task
        // touches only these captured values.
        int radius = RootwayConfig.PALE_GARDEN_SEARCH_RADIUS.get();
        // A copy, so gardens recorded after this call are not seen by this search.
        List<RootwayGardens.Garden> madeGardens = RootwayGardens.get(overworld).snapshot();
        BiomeSource biomeSource = overworld.getChunkSource().getGenerator().getBiomeSource();
        RandomState randomState = overworld.getChunkSource().randomState();
        BlockPos origin = new BlockPos(target.getX(), SAMPLE_Y, target.getZ());

        return CompletableFuture.supplyAsync(() -> {
            Pair<BlockPos, Holder<Biome>> natural = biomeSource.findClosestBiome3d(origin, radius, HORIZONTAL_STEP, VERTICAL_STEP, biome -> biome.is(RootwayTags.Biomes.PALE_GARDENS), randomState, overworld);

            // Made gardens are limited by the same radius as the natural search.
            Optional<BlockPos> made = RootwayGardens.nearest(madeGardens, target, radius).map(RootwayGardens.Garden::centre);
            if (natural == null) {
                return made;
            }

            BlockPos naturalPos = natural.getFirst();
            // Ties go to the natural garden, because the test is strictly less.
            if (made.isPresent() && horizontalDistSq(made.get(), target) < horizontalDistSq(naturalPos, target)) {
                return made;
            }
            return Optional.of(naturalPos);
        }, Util.backgroundExecutor()).exceptionally(error -> {
            // A failed search is treated as no garden found, so the traveller gets a fresh one.
            Rootway.LOGGER.error("Pale Garden search around {} failed; the traveller will be given a new garden", target, error);
            // Completing empty sends the caller down the seeding path.
            return Optional.empty();
        });
    }

    /**
     * Uses long so the squares cannot overflow int for far-apart coordinates.
     */
    private static long horizontalDistSq(BlockPos a, BlockPos b) {
        long dx = a.getX() - b.getX();
        long dz = a.getZ() - b.getZ();
        return dx * dx + dz * dz;
    }

    private PaleGardenFinder() {
    }
}
