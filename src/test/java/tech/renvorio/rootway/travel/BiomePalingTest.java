/*
 * Runs a test game with paling switched on or off and checks, through the biome and block
 * commands, how biomes change around a heart wall. The first test pales a ring of radius 8 around
 * an overworld gate and checks the recorded garden and the placed decorations. It then passes into
 * the Rootway and builds a second wall there. It checks that the overworld around the return point
 * turns pale while the Rootway keeps its own biome. The second test checks that nothing turns pale
 * when the feature is disabled.
 */
package tech.renvorio.rootway.travel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tech.renvorio.rootway.TestGames;

/** Open gates and fractures pale the land around them, outside the Rootway only. */
class BiomePalingTest {
    @TempDir
    Path runDir;

    @Test
    void gateAndFracturePaleRingsAndDecorateOutsideTheRootwayOnly() {
        // The radius is 8 blocks and paling runs every 20 ticks, so 400 ticks give twenty passes.
        Game game = TestGames.start(runDir, "[paling]\nradius = 8\nintervalTicks = 20\n");
        TestGames.heartWall(game, 150, 65, 150);
        // A leaf canopy at y 70 spans the 17x17 square around the heart. The first biome query
        // shows plains before any paling.
        String out = TestGames.run(game, "fill 142 70 142 158 70 158 minecraft:pale_oak_leaves", "tp 150.5 64 147", "biome 157 64 150");
        assertTrue(out.endsWith("plains\n"), out);
        // The points 7 blocks east and 7 blocks south fall inside radius 8 and turn pale_garden.
        // The point 11 blocks east falls outside and stays plains.
        out = TestGames.run(game, "time set night", "tick 400", "biome 157 64 150", "biome 150 64 157", "biome 161 64 150");
        assertTrue(out.endsWith("pale_garden\nBiome at 150 64 157: minecraft:pale_garden\nBiome at 161 64 150: minecraft:plains\n"), out);
        // Exactly one garden is recorded, at the heart position with the configured radius.
        assertEquals(List.of(new RootwayGardens.Garden(new BlockPos(150, 65, 150), 8)), RootwayGardens.get(game.server().overworld()).snapshot());
        // Each decoration type must appear at least once in the box from y 63 to 70 around the
        // heart.
        for (Block decoration : List.of(Blocks.PALE_MOSS_CARPET, Blocks.PALE_MOSS_BLOCK, Blocks.PALE_HANGING_MOSS, Blocks.OPEN_EYEBLOSSOM)) {
            int n = 0;
            for (int x = 142; x <= 158; x++) for (int y = 63; y <= 70; y++) for (int z = 142; z <= 158; z++)
                n += game.server().overworld().getBlockState(new BlockPos(x, y, z)).is(decoration) ? 1 : 0;
            assertTrue(n > 0, decoration.toString());
        }

        // Stepping to z 149.9 enters the gate. The chamber cleared at 16..24, 79..84 and the stone
        // floor at y 78 make room for the second heart wall at 20 80 20.
        TestGames.run(game, "tp 150.5 64 149.9", "tick 20", "fill 16 79 15 24 84 25 minecraft:air", "fill 16 78 15 24 78 25 minecraft:stone");
        BlockPos landed = game.player().blockPosition();
        TestGames.heartWall(game, 20, 80, 20);
        // Stepping to z 19.9 in front of the second wall sends the player back out. The position
        // they reach becomes the centre of the checks that follow.
        TestGames.run(game, "time set day", "tick 90", "tp 20.5 79 19.9", "tick 15");
        BlockPos at = game.player().blockPosition();
        String east = (at.getX() + 14) + " 64 " + at.getZ();
        // In the overworld, the point 9 blocks east of the exit turns pale and the point 14 blocks
        // east does not. Inside the Rootway, both the landing spot and the point beside the second
        // wall keep the_rootway biome.
        out = TestGames.run(game, "tick 100", "biome " + (at.getX() + 9) + " 64 " + at.getZ(), "biome " + east,
                "tp " + landed.getX() + " " + landed.getY() + " " + landed.getZ() + " rootway:the_rootway", "biome ~ ~ ~", "biome 20 79 18");
        assertTrue(out.contains("minecraft:pale_garden\nBiome at " + east + ": minecraft:plains"), out);
        assertTrue(out.endsWith(": rootway:the_rootway\nBiome at 20 79 18: rootway:the_rootway\n"), out);
        game.stop();
    }

    @Test
    void noPalingWhenDisabled() {
        Game game = TestGames.start(runDir, "[paling]\nenabled = false\nintervalTicks = 20\n");
        TestGames.heartWall(game, 150, 65, 150);
        // active=true shows the heart itself is working, so the plains result is due only to the
        // disabled switch.
        String out = TestGames.run(game, "tp 150.5 64 147", "time set night", "tick 100", "block 150 65 150", "biome 150 64 150");
        assertTrue(out.contains("active=true") && out.endsWith("plains\n"), out);
        game.stop();
    }
}
