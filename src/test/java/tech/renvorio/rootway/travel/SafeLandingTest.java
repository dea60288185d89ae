/*
 * Checks SafeLanding against fixed blocks in the overworld of a started test game. isSafe is tried
 * on plain ground, on air, under stone, in water and on a moss carpet. find is tried with a search
 * radius of 3 and a position filter, and raiseMound where no ground is within reach.
 */
package tech.renvorio.rootway.travel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tech.renvorio.rootway.TestGames;

/** The landing rule travel rests on: sturdy floor, free feet and head, nearest first; a mound when there is none. */
class SafeLandingTest {
    @TempDir
    Path runDir;

    @Test
    void safeNeedsASturdyFloorAndRoomWithoutFluidAndFindTakesTheNearest() {
        Game game = TestGames.start(runDir, "");
        ServerLevel level = game.server().overworld();
        assertTrue(SafeLanding.isSafe(level, new BlockPos(200, 64, 200)));
        // Since 200, 64 is safe, the block at 64 is free, so one block higher the floor under the
        // feet is air and the spot fails.
        assertFalse(SafeLanding.isSafe(level, new BlockPos(200, 65, 200)));
        TestGames.run(game, "setblock 201 65 200 minecraft:stone", "setblock 202 64 200 minecraft:water",
                "setblock 203 64 200 minecraft:pale_moss_carpet");
        // The stone set at 201, 65 fills the head space of a player standing at 201, 64.
        assertFalse(SafeLanding.isSafe(level, new BlockPos(201, 64, 200)));
        assertFalse(SafeLanding.isSafe(level, new BlockPos(202, 64, 200)));
        // The carpet at 203, 64 occupies the feet block yet still counts as room, so the spot
        // stays safe.
        assertTrue(SafeLanding.isSafe(level, new BlockPos(203, 64, 200)));

        // From y 66 the nearest safe spot is 200, 64, two blocks down, and it is returned as its
        // block centre 200.5, 64, 200.5.
        assertEquals(Optional.of(new Vec3(200.5, 64, 200.5)), SafeLanding.find(level, new BlockPos(200, 66, 200), 3, pos -> true));
        assertEquals(Optional.of(new Vec3(199.5, 64, 200.5)),
                SafeLanding.find(level, new BlockPos(200, 64, 200), 3, pos -> pos.getX() < 200));
        // The safe height 64 is 26 blocks below y 90, far outside a radius of 3, so nothing is
        // found.
        assertEquals(Optional.empty(), SafeLanding.find(level, new BlockPos(200, 90, 200), 3, pos -> true));

        // raiseMound is called where find gave nothing, and the landing it returns must pass
        // isSafe like any other landing.
        Vec3 mound = SafeLanding.raiseMound(level, new BlockPos(210, 90, 210));
        assertEquals(new Vec3(210.5, 65, 210.5), mound);
        assertTrue(SafeLanding.isSafe(level, BlockPos.containing(mound)));
        game.stop();
    }
}
