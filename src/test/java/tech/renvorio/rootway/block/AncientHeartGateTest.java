/*
 * Drives Ancient Heart gates through console commands. The first test covers a placed heart being
 * awake but shut by day and opening at night, hushing with a closed eyeblossom, a brief daytime
 * opening with an open eyeblossom, refusals for a natural heart, a heart with no wall and a heart
 * in the nether, and severing when a wall log breaks. The second test covers gateway travel: a
 * first trip creates a fracture at a safe landing and the heart remembers it, a second trip reuses
 * that landing, and a gate at the destination is preferred.
 */
package tech.renvorio.rootway.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tech.renvorio.rootway.TestGames;
import tech.renvorio.rootway.travel.SafeLanding;

/** Ancient Heart gates: night, hush, brief openings, refusals, severing; gateway travel. */
class AncientHeartGateTest {
    @TempDir
    Path runDir;

    @Test
    void gateOpensAtNightHushesOpensBrieflyByDayRefusesAndSevers() {
        Game game = TestGames.start(runDir, "[gateways]\nbriefOpenSeconds = 4\n");
        // The 3x3 wall is filled and its middle cleared. Using the east face of the log at 149
        // then places the heart in the gap at 150 65 150. By day it is awake but not active, with
        // light 6 and signal 1.
        String out = TestGames.run(game, "fill 149 64 150 151 66 150 minecraft:pale_oak_log[axis=x]", "setblock 150 65 150 minecraft:air",
                "give rootway:ancient_heart", "tp 150.5 64 147", "use 149 65 150 east", "tick 5", "block 150 65 150");
        assertTrue(out.contains("active=false,awake=true,axis=x,natural=false] light=6 signal=1"), out);
        // `refused` always uses y 65 and z 150, so only x varies between hearts.
        refused(game, 150, "The heart sleeps by day");
        // After 25 night ticks the gate opens: the awaken sound plays, a gate rift appears, and
        // the block reports light 11 and signal 15.
        out = TestGames.run(game, "time set night", "tick 25", "block 150 65 150", "entities 4");
        assertTrue(out.contains("ancient_heart.awaken") && out.contains("kind=gate")
                && out.contains("active=true,awake=true,axis=x,natural=false] light=11 signal=15"), out);

        TestGames.run(game, "give minecraft:closed_eyeblossom", "use 150 65 150 north");
        refused(game, 150, "The heart has been hushed until daybreak");
        assertTrue(TestGames.run(game, "tick 40", "block 150 65 150").contains("active=false"));
        // With `briefOpenSeconds = 4`, the opening lasts 80 ticks. The gate is still active after
        // 70 ticks and inactive after 85.
        out = TestGames.run(game, "time set day", "tick 25", "give minecraft:open_eyeblossom", "use 150 65 150 north", "tick 70", "block 150 65 150");
        assertTrue(out.contains("active=true"), out);
        assertTrue(TestGames.run(game, "tick 15", "block 150 65 150").contains("active=false"));

        TestGames.heartWall(game, 160, 65, 150);
        // The heart at 160 sits in a full wall but is marked natural, so it is refused. The heart
        // at 170 has no wall around it at all.
        TestGames.run(game, "setblock 160 65 150 rootway:ancient_heart[axis=x,natural=true]", "setblock 170 65 150 rootway:ancient_heart");
        refused(game, 160, "This heart is rooted and opens no gate");
        refused(game, 170, "The heart must be set in a wall of pale oak logs");
        // Breaking a wall log next to the open gate plays the sever sound and leaves the heart
        // inactive.
        out = TestGames.run(game, "time set night", "tick 25", "break 151 65 150", "tick 2", "block 150 65 150");
        assertTrue(out.contains("ancient_heart.sever at 150 65 150") && out.contains("150 65 150: rootway:ancient_heart[active=false"), out);

        // This builds an identical wall in the nether, where the heart refuses because of the
        // world itself.
        TestGames.run(game, "tp 150.5 64 147 minecraft:the_nether");
        TestGames.heartWall(game, 150, 65, 150);
        TestGames.run(game, "tick 25");
        refused(game, 150, "No gate can open in this world");
        game.stop();
    }

    /**
     * Each refusal must show its message as an overlay and play the `gaping_heart.refuse` sound,
     * which Ancient Hearts share with Gaping Hearts.
     */
    private static void refused(Game game, int x, String message) {
        String out = game.run("use " + x + " 65 150 north");
        assertTrue(out.contains("overlay: " + message) && out.contains("gaping_heart.refuse"), out);
    }

    @Test
    void gateLeadsToARememberedLandingWithAFractureOrToAnOpenGateThere() {
        // With 20 transition ticks, the player is still in the overworld 15 ticks after stepping
        // to z 149.9 on the wall's north side, and has arrived 10 ticks later.
        Game game = TestGames.start(runDir, "[gateways]\ntransitionTicks = 20\n");
        TestGames.heartWall(game, 150, 65, 150);
        TestGames.run(game, "time set night", "tick 100", "tp 150.5 64 149.9", "tick 15");
        assertTrue(game.run("player").contains("minecraft:overworld"));
        TestGames.run(game, "tick 10");
        BlockPos feet = game.player().blockPosition();
        // The landing must pass `SafeLanding.isSafe` and lie less than 64 blocks horizontally from
        // column 19, 19.
        assertTrue(SafeLanding.isSafe(game.player().level(), feet) && Math.hypot(feet.getX() - 19, feet.getZ() - 19) < 64, feet.toString());
        var heart = (AncientHeartBlockEntity) game.server().overworld().getBlockEntity(new BlockPos(150, 65, 150));
        // The heart stores the landing as its fracture landing, and one rift, the fracture, stands
        // next to the player.
        assertEquals(game.player().position(), heart.getFractureLanding());
        assertTrue(TestGames.run(game, "tick 5", "entities 3").contains("1 entities near Player\n  rootway:rift"));

        // A second trip lands on the same block, and there is still only one rift, so the
        // remembered landing and fracture are reused.
        TestGames.run(game, "tp 150.5 64 149.9 minecraft:overworld", "tick 30");
        assertEquals(feet, game.player().blockPosition());
        assertTrue(game.run("entities 3").contains("1 entities near Player\n  rootway:rift"));

        // This clears room and lays a stone floor at y 78 in the player's current world, the
        // Rootway, then builds a heart wall there. The next trip lands at 20.5 79 18.5: on top of
        // the floor, north of that wall.
        TestGames.run(game, "fill 16 79 15 24 84 25 minecraft:air", "fill 16 78 15 24 78 25 minecraft:stone");
        TestGames.heartWall(game, 20, 80, 20);
        TestGames.run(game, "tick 25", "tp 150.5 64 149.9 minecraft:overworld", "tick 25");
        assertTrue(game.run("player").contains("the_rootway at 20.50 79.00 18.50"));
        game.stop();
    }
}
