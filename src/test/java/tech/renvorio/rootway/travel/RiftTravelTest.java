/*
 * Drives a started test game through console scripts to check rift travel both ways. tearAndCross
 * is the shared step: it anchors a Gaping Heart, stands the player north of it, uses a resin key
 * on the heart's north face and walks into the torn rift, returning the script's output for the
 * assertions. The first test crosses out of the overworld, then walks in again from the same spot
 * and expects the same landing. The second sets the exit search and growth radii, crosses out of
 * the Rootway twice, and expects a natural garden first and a grown, recorded one second.
 */
package tech.renvorio.rootway.travel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tech.renvorio.rootway.RootwayDimensions;
import tech.renvorio.rootway.TestGames;

/** Travel through torn rifts: into the Rootway, and out to a pale garden. */
class RiftTravelTest {
    @TempDir
    Path runDir;

    /** Tears a rift with a resin key on the north side of an anchored heart at x y z, then walks into it. */
    private static String tearAndCross(Game game, int x, int y, int z) {
        // The player is teleported to x + 0.5, y, z - 3, three blocks north of the heart's block
        // centre, so the later walk step heads into the rift; the returned text is the console
        // output of the whole script.
        TestGames.anchored(game, "rootway:gaping_heart[axis=x]", x, y, z);
        return TestGames.run(game, "tp " + (x + 0.5) + " " + y + " " + (z - 3), "tick 20", "give rootway:resin_key",
                "use " + x + " " + y + " " + z + " north", "tick 45", "walk 0 2.6", "tick 20");
    }

    @Test
    void survivalPlayerCrossesIntoTheRootwayAndLandsOnSafeGroundTwice() {
        Game game = TestGames.start(runDir, "");
        String out = tearAndCross(game, 101, 64, 100);
        assertTrue(out.contains("sound rootway:entity.rift.travel"), out);
        assertSame(RootwayDimensions.ROOTWAY, game.player().level().dimension());
        Vec3 landed = game.player().position();
        assertTrue(SafeLanding.isSafe(game.player().level(), BlockPos.containing(landed)), landed::toString);
        // The test expects the Rootway to map overworld x and z to one eighth: for the heart at
        // 101.5, 100 the target is about 12.69, 12.5, and the landing must lie within a Manhattan
        // distance of 300 of it.
        assertTrue(Math.abs(landed.x - 101.5 / 8) + Math.abs(landed.z - 100 / 8.0) < 300, landed::toString);
        assertTrue(game.run("entities 3").contains("kind=wake"));

        // 101.5 64 97 is the spot tearAndCross teleported to, and no new rift is torn here, so the
        // first rift must still be open and the landing must match the first one exactly.
        TestGames.run(game, "tp 101.5 64 97 minecraft:overworld", "walk 0 2.6", "tick 20");
        assertEquals(landed, game.player().position());
        game.stop();
    }

    @Test
    void riftInTheRootwayLeadsToTheNearestGardenOrGrowsOneAndRemembersIt() {
        Game game = TestGames.start(runDir, "[exits]\npaleGardenSearchRadius = 256\nseededGardenRadius = 8\n");
        // A dirt floor at y 99 under x 16 to 24 and z 14 to 24, with air cleared above it, gives
        // the heart at 20, 100, 20 and the player at z 17 ground to stand on.
        TestGames.run(game, "tp 20.5 101 17 rootway:the_rootway", "fill 16 99 14 24 99 24 minecraft:dirt",
                "fill 16 100 14 24 104 24 minecraft:air");
        tearAndCross(game, 20, 100, 20);
        assertSame(Level.OVERWORLD, game.player().level().dimension());
        BlockPos natural = game.player().blockPosition();
        assertTrue(game.run("biome " + natural.getX() + " 64 " + natural.getZ()).contains("minecraft:pale_garden"));
        assertTrue(natural.getX() < 0 || natural.getZ() < 0, natural::toString);

        // 512, 512 is plains before the second crossing, so a pale garden found there afterwards
        // must have been grown by the exit.
        assertTrue(game.run("biome 512 64 512").contains("minecraft:plains"));
        TestGames.run(game, "tp 64.5 101 61 rootway:the_rootway", "fill 60 99 58 68 99 68 minecraft:dirt",
                "fill 60 100 58 68 104 68 minecraft:air");
        // The natural garden found above has a negative x or z, so it is more than 512 blocks from
        // 512, 512 on that axis and beyond the search radius of 256; the exit has to grow one
        // instead.
        tearAndCross(game, 64, 100, 64);
        BlockPos seeded = game.player().blockPosition();
        // The heart at 64, 100, 64 maps to 512, 512 in the overworld (64 × 8), and the grown
        // garden must land within a Manhattan distance of 24 of it.
        assertTrue(Math.abs(seeded.getX() - 512) + Math.abs(seeded.getZ() - 512) < 24, seeded::toString);
        assertTrue(game.run("biome 512 64 512").contains("minecraft:pale_garden"));
        assertTrue(RootwayGardens.nearest(RootwayGardens.get(game.server().overworld()).snapshot(), seeded, 16).isPresent());
        // A grown garden covers its own centre too (here a centre in the middle of its 4x4 biome cell).
        PaleGardenSeeder.seed(game.server().overworld(), new BlockPos(301, 64, 301), 8);
        assertTrue(game.run("biome 301 64 301").contains("minecraft:pale_garden"));
        game.stop();
    }
}
