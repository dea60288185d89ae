package tech.renvorio.rootway.travel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.features.TreeFeatures;
import net.minecraft.data.worldgen.features.VegetationFeatures;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

import tech.renvorio.rootway.Rootway;

/**
 * Makes a pale garden where none is nearby to be found.
 * <p>
 * The land around the centre is paled by {@link BiomePaling}, then pale oaks, moss and pale flowers are placed using the
 * game's own features, and the land is decorated. The garden is then remembered in {@link RootwayGardens} so it can be
 * found again.
 */
public final class PaleGardenSeeder {
    /**
     * How far from the centre trees are kept away, in blocks.
     */
    private static final int CLEARING_RADIUS = 5;

    /**
     * Pale the land around {@code centre} and grow a garden.
     * <p>
     * Called on the server thread. This loads every chunk in the area first.
     *
     * @param level  the level to grow the garden in
     * @param centre the garden's centre
     * @param radius how much of the land around it to bring into the biome, in blocks
     */
    public static void seed(ServerLevel level, BlockPos centre, int radius) {
        // Chunks are loaded before paling, so paleRing can reach them.
        loadArea(level, centre, radius);

        if (!BiomePaling.paleRing(level, centre, 0, radius)) {
            // Some of the land was out of reach. The garden still grows; it just isn't all the same biome.
            Rootway.LOGGER.warn("Could not pale the land around {}; some chunks refused to load", centre);
        }

        RandomSource random = level.getRandom();
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        Registry<Feature<?>> features = level.registryAccess().lookupOrThrow(Registries.FEATURE);

        // Tree count grows with the garden's area, with at least four.
        int trees = Math.max(4, radius * radius / 32);
        // Trees stay between the clearing and two blocks inside the edge. For radius 48, 48 * 48 /
        // 32 gives 72 attempts; for radius 10 the minimum of 4 applies.
        plant(level, generator, features, TreeFeatures.PALE_OAK, centre, CLEARING_RADIUS, radius - 2, trees, random);

        // Moss gets three attempts at most and flowers one per block of radius; attempts that land
        // on a blocked spot are skipped, so fewer may grow.
        plant(level, generator, features, VegetationFeatures.PALE_MOSS_PATCH, centre, 2, radius, 3, random);
        plant(level, generator, features, VegetationFeatures.FLOWER_PALE_GARDEN, centre, 1, radius, radius, random);

        // Decoration comes after planting and before recording, so a garden is remembered only
        // once it is fully grown.
        BiomePaling.decorate(level, centre, radius, radius * 3, random);

        // Recording is the last step; a failure earlier leaves the garden unrecorded.
        RootwayGardens.get(level).record(centre, radius);
    }

    /**
     * Each attempt picks a random point in the ring from minDistance to maxDistance; it places at
     * most once per attempt.
     */
    private static void plant(ServerLevel level, ChunkGenerator generator, Registry<Feature<?>> features, ResourceKey<Feature<?>> key, BlockPos centre, int minDistance, int maxDistance, int attempts, RandomSource random) {
        // A feature key missing from the registry skips this kind of planting quietly.
        Holder<Feature<?>> feature = features.get(key).orElse(null);
        if (feature == null) {
            return;
        }

        for (int i = 0; i < attempts; i++) {
            float angle = random.nextFloat() * Mth.TWO_PI;
            // Taking the square root of the random value spreads points evenly over the ring's
            // area instead of bunching them near the centre. When maxDistance is below
            // minDistance, every point falls at minDistance.
            float distance = Mth.lerp(Mth.sqrt(random.nextFloat()), minDistance, Math.max(minDistance, maxDistance));
            int x = centre.getX() + Mth.floor(Mth.cos(angle) * distance);
            int z = centre.getZ() + Mth.floor(Mth.sin(angle) * distance);

            // Only place on open ground that a pale oak sapling could grow on.
            BlockPos surface = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            if (!level.getBlockState(surface).isAir() || !Blocks.PALE_OAK_SAPLING.defaultBlockState().canSurvive(level, surface)) {
                continue;
            }

            feature.value().place(level, generator, random, surface);
        }
    }

    /**
     * Loads every chunk that overlaps the square of half-width radius; for example, radius 40
     * around x = 0 covers chunk columns -3 to 2.
     */
    private static void loadArea(ServerLevel level, BlockPos centre, int radius) {
        int minX = SectionPos.blockToSectionCoord(centre.getX() - radius);
        int maxX = SectionPos.blockToSectionCoord(centre.getX() + radius);
        int minZ = SectionPos.blockToSectionCoord(centre.getZ() - radius);
        int maxZ = SectionPos.blockToSectionCoord(centre.getZ() + radius);

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                level.getChunk(x, z);
            }
        }
    }

    private PaleGardenSeeder() {
    }
}
