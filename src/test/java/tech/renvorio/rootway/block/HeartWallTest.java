/*
 * Checks HeartWall.find against a wall built in a running test game, around a heart at 150 66 150.
 * Each stage reuses the blocks the stage before it left. The stages are: one wall that lies along
 * Z only, then walls along both axes, then both walls broken. The test checks the axis the search
 * reports, the faces it reports, and the empty result.
 */
package tech.renvorio.rootway.block;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tech.renvorio.rootway.TestGames;

/** The wall rule a gate rests on: the preferred axis first, then the other; every log of the 3x3 counts. */
class HeartWallTest {
    @TempDir
    Path runDir;

    @Test
    void findsTheWallAlongEitherAxisPreferringTheGivenOneAndNeedsEveryLog() {
        Game game = TestGames.start(runDir, "");
        ServerLevel level = game.server().overworld();
        BlockPos heart = new BlockPos(150, 66, 150);
        // The fill covers x 150, y 65 to 67, z 149 to 151, so the only wall lies along Z. Asking
        // for X falls back to Z, with east and west faces. The heart is set again because the fill
        // overwrote it.
        TestGames.run(game, "fill 150 65 149 150 67 151 rootway:ancient_pale_oak_wood",
                "setblock 150 66 150 rootway:ancient_heart[axis=x]");
        HeartWall alongZ = HeartWall.find(level, heart, Direction.Axis.X).orElseThrow();
        assertEquals(Direction.Axis.Z, alongZ.axis());
        assertArrayEquals(new Direction[] {Direction.EAST, Direction.WEST}, alongZ.faces());

        // A second wall at z 150 now runs along X as well, so both axes qualify and each call
        // returns the axis it asked for. The heart is placed again after the fill.
        TestGames.run(game, "fill 149 65 150 151 67 150 minecraft:pale_oak_log[axis=y]",
                "setblock 150 66 150 rootway:ancient_heart[axis=x]");
        assertEquals(Direction.Axis.X, HeartWall.find(level, heart, Direction.Axis.X).orElseThrow().axis());
        assertEquals(Direction.Axis.Z, HeartWall.find(level, heart, Direction.Axis.Z).orElseThrow().axis());
        // Once the X wall is chosen, its first face is north rather than the east of the Z wall.
        assertEquals(Direction.NORTH, HeartWall.find(level, heart, Direction.Axis.X).orElseThrow().faces()[0]);

        // One block in each wall is replaced by a non-log, so neither axis has a full 3x3 and the
        // search comes back empty.
        TestGames.run(game, "setblock 151 67 150 minecraft:dirt", "setblock 150 65 151 minecraft:stone");
        assertTrue(HeartWall.find(level, heart, Direction.Axis.X).isEmpty());
        game.stop();
    }
}
