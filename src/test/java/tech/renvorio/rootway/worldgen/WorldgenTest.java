/*
 * Checks generated terrain by reading blocks back from a started test game. In the Rootway it
 * compares blocks against the islands and roots density functions, looks for natural ancient
 * hearts near an island, and places the ancient pale oak feature for sixteen seeds to check that
 * its crown rests on the trunk. In the overworld it counts natural dormant Gaping Hearts in a pale
 * garden and expects none far away. sampler and count are the shared helpers: one binds a
 * registered density function for sampling, the other scans a square of chunks over the full
 * height.
 */
package tech.renvorio.rootway.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.CreakingHeartState;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tech.renvorio.rootway.Rootway;
import tech.renvorio.rootway.RootwayDimensions;
import tech.renvorio.rootway.TestGames;
import tech.renvorio.rootway.block.AncientHeartBlock;
import tech.renvorio.rootway.block.GapingHeartBlock;
import tech.renvorio.rootway.registry.RootwayBlocks;
import tech.renvorio.rootway.travel.RootwayTerrain;

/** What generates: the Rootway's islands, roots and ancient oaks, and Gaping Hearts in pale gardens. */
class WorldgenTest {
    @TempDir
    Path runDir;

    /**
     * Looks up the density function by its Rootway id, throwing if it is not registered, and binds
     * it to the random state the level's chunk source holds.
     */
    private static DensitySampler sampler(ServerLevel level, String id) {
        return level.getChunkSource().randomState().getSampler(level.registryAccess()
                .lookupOrThrow(Registries.DENSITY_FUNCTION).getOptional(
                        net.minecraft.resources.ResourceKey.create(Registries.DENSITY_FUNCTION, Rootway.id(id))).orElseThrow());
    }

    /**
     * Scans a square of 2 × radius + 1 chunks per side over the whole height, from getMinY up to
     * but not including getMinY + getHeight. For example, radius 3 around chunk 0, 0 covers x and
     * z from -48 to 63.
     */
    private static int count(ServerLevel level, int chunkX, int chunkZ, int radius, java.util.function.Predicate<BlockState> which) {
        int found = 0;
        for (int x = (chunkX - radius) * 16; x < (chunkX + radius + 1) * 16; x++) {
            for (int z = (chunkZ - radius) * 16; z < (chunkZ + radius + 1) * 16; z++) {
                for (int y = level.getMinY(); y < level.getMinY() + level.getHeight(); y++) {
                    if (which.test(level.getBlockState(new BlockPos(x, y, z)))) {
                        found++;
                    }
                }
            }
        }
        return found;
    }

    @Test
    void rootwayHoldsIslandsRootWoodAndAncientOaksWithNaturalHearts() {
        Game game = TestGames.start(runDir, "");
        ServerLevel rootway = game.server().getLevel(RootwayDimensions.ROOTWAY);
        // orElseThrow fails the test at once if no island is found from the origin.
        BlockPos island = RootwayTerrain.findIsland(rootway, BlockPos.ZERO).orElseThrow();
        game.run("tp " + island.getX() + " 160 " + island.getZ() + " rootway:the_rootway");
        assertTrue(game.run("biome " + island.getX() + " " + island.getY() + " " + island.getZ()).contains("rootway:the_rootway"));
        DensitySampler islands = sampler(rootway, "islands");
        DensitySampler roots = sampler(rootway, "roots");
        int solid = 0;
        // A 16 by 16 square of columns around the island is checked from y 20 to 150. Inside
        // positive island density a block must not be air. Where neither density is positive,
        // stone is forbidden. Points inside root density alone are left out of the stone check.
        for (int x = island.getX() - 8; x < island.getX() + 8; x++) {
            for (int z = island.getZ() - 8; z < island.getZ() + 8; z++) {
                for (int y = 20; y <= 150; y++) {
                    BlockState state = rootway.getBlockState(new BlockPos(x, y, z));
                    if (islands.sampleValue(SamplerContext.EMPTY_UNCACHED, x, y, z) > 0) {
                        solid++;
                        assertTrue(!state.isAir(), "air inside the island density");
                    } else if (roots.sampleValue(SamplerContext.EMPTY_UNCACHED, x, y, z) <= 0) {
                        assertTrue(!state.is(Blocks.STONE), "stone outside the island density");
                    }
                }
            }
        }
        // At least one point of island density must fall in the box, or the checks above tested
        // nothing.
        assertTrue(solid > 0);
        int rootWood = 0;
        // Samples every 4 blocks on x and z from -256 to 255 and every 2 on y, stopping at the
        // third point of positive root density; each such point must already be ancient pale oak
        // wood.
        for (int x = -256; x < 256 && rootWood < 3; x += 4) {
            for (int z = -256; z < 256 && rootWood < 3; z += 4) {
                for (int y = 20; y <= 150 && rootWood < 3; y += 2) {
                    if (roots.sampleValue(SamplerContext.EMPTY_UNCACHED, x, y, z) > 0) {
                        rootWood++;
                        BlockState state = rootway.getBlockState(new BlockPos(x, y, z));
                        assertTrue(state.is(RootwayBlocks.ANCIENT_PALE_OAK_WOOD.get()), state::toString);
                    }
                }
            }
        }
        // The count reaches 3 only if three such points were met, so anything less means the grid
        // never hit root density.
        assertEquals(3, rootWood, "no root density found");
        // The island's chunk is its block coordinate shifted right by 4, and radius 3 scans the 7
        // by 7 chunks around it.
        int hearts = count(rootway, island.getX() >> 4, island.getZ() >> 4, 3,
                state -> state.is(RootwayBlocks.ANCIENT_HEART.get()) && state.getValue(AncientHeartBlock.NATURAL));
        assertTrue(hearts > 0, "no natural ancient heart near the island");

        // The crown's two upright logs stand on the trunk's top layer (here on plains, height 20).
        ServerLevel overworld = game.server().overworld();
        for (int seed = 0; seed < 16; seed++) {
            // Each seed's tree stands 64 blocks further along x from x 16 at z 80. The search
            // boxes x0 - 16 to x0 + 15 (0 to 31 for seed 0, 64 to 95 for seed 1) therefore never
            // overlap.
            int x0 = 16 + seed * 64;
            new AncientPaleOakFeature(new IntProvider(20, 20), 0f).place(overworld, overworld.getChunkSource().getGenerator(),
                    RandomSource.create(seed), new BlockPos(x0, 64, 80));
            BlockPos top = null;
            // Keeps the highest Y-axis ancient pale oak log found in the 32 by 32 box between y 80
            // and 99.
            for (int x = x0 - 16; x < x0 + 16; x++) {
                for (int z = 64; z < 96; z++) {
                    for (int y = 80; y < 100; y++) {
                        BlockState state = overworld.getBlockState(new BlockPos(x, y, z));
                        if (state.is(RootwayBlocks.ANCIENT_PALE_OAK_LOG.get()) && state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.Y
                                && (top == null || y > top.getY())) {
                            top = new BlockPos(x, y, z);
                        }
                    }
                }
            }
            assertTrue(overworld.getBlockState(top.below(2)).is(RootwayBlocks.ANCIENT_PALE_OAK_LOG.get()), "crown off the trunk, seed " + seed);
        }
        game.stop();
    }

    @Test
    void paleGardensGrowNaturalDormantGapingHeartsInPaleOakTrunksAndPlainsDoNot() {
        Game game = TestGames.start(runDir, "");
        ServerLevel overworld = game.server().overworld();
        // Block -40, 40 lies in chunk -3, 2. That chunk is inside the 5 by 5 chunks around chunk
        // -4, 3 (x -96 to -17, z 16 to 95) that are counted next.
        assertTrue(game.run("biome -40 64 40").contains("minecraft:pale_garden"));
        int garden = count(overworld, -4, 3, 2, state -> state.is(RootwayBlocks.GAPING_HEART.get())
                && state.getValue(GapingHeartBlock.NATURAL)
                && state.getValue(GapingHeartBlock.STATE) == CreakingHeartState.DORMANT);
        assertTrue(garden > 0, "no natural Gaping Heart in the pale garden");
        // No Gaping Heart of any state may appear in the 5 by 5 chunks around chunk 20, 20, that
        // is blocks 288 to 367 on both axes.
        assertEquals(0, count(overworld, 20, 20, 2, state -> state.is(RootwayBlocks.GAPING_HEART.get())));
        game.stop();
    }
}
