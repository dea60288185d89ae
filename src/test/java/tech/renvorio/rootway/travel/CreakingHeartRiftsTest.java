/*
 * Uses a resin key on vanilla creaking hearts in a test game and reads the command output. One
 * success path opens a tear rift, plays the open and turn sounds and costs the key one point of
 * durability. Four refusals follow, each showing an overlay message and a refuse sound and costing
 * no durability. A second test turns the config switch off and checks that the key then passes
 * without effect.
 */
package tech.renvorio.rootway.travel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tech.renvorio.rootway.TestGames;

/** Resin keys on vanilla creaking hearts: a rift like a fed Gaping Heart, its refusals, and the config switch. */
class CreakingHeartRiftsTest {
    private static final String HEART = "minecraft:creaking_heart[axis=x]";

    @TempDir
    Path runDir;

    @Test
    void keyTearsARiftAtACreakingHeartAndTurnsOnlyWhenOneOpens() {
        Game game = TestGames.start(runDir, "");
        TestGames.anchored(game, HEART, 100, 64, 100);
        TestGames.run(game, "tick 20", "give rootway:resin_key", "tp 100.5 64 97");
        // A successful use reports SUCCESS_SERVER, plays the open sound at the block centre, turns
        // the key, spawns one tear, and takes one point of damage from the key.
        String out = game.run("use 100 64 100 north");
        assertTrue(out.contains(": SUCCESS_SERVER\nsound rootway:entity.rift.open at 100.50 64.00 100.00"), out);
        assertTrue(out.contains("sound rootway:item.resin_key.turn at 100 64 100"), out);
        assertTrue(game.run("entities 4").contains("kind=tear"));
        assertEquals(1, game.player().getMainHandItem().getDamageValue());

        // The refusals run in order: a rift is already open, the heart was set without being
        // anchored, there is dirt in the block to the north, and the heart is in the Nether.
        assertRefused(game, "use 100 64 100 north", "A rift is already open here");
        game.run("setblock 104 64 100 " + HEART);
        assertRefused(game, "use 104 64 100 north", "The heart is uprooted and cannot tear a rift");
        TestGames.anchored(game, HEART, 108, 64, 100);
        // The dirt at z 99 fills the space north of the heart, where the rift would open.
        TestGames.run(game, "setblock 108 64 99 minecraft:dirt", "tick 20");
        assertRefused(game, "use 108 64 100 north", "There is no room to tear a rift here");
        TestGames.run(game, "tp 100.5 64 97 minecraft:the_nether");
        TestGames.anchored(game, HEART, 100, 64, 100);
        assertRefused(game, "use 100 64 100 north", "The heart cannot tear a rift in this world");
        // The damage is still 1, so none of the refusals cost durability.
        assertEquals(1, game.player().getMainHandItem().getDamageValue());
        game.stop();
    }

    @Test
    void withTheOptionOffTheKeyDoesNothingSpecial() {
        Game game = TestGames.start(runDir, "[rifts]\ncreakingHeartsTearRifts = false\n");
        TestGames.anchored(game, HEART, 100, 64, 100);
        String out = TestGames.run(game, "tick 20", "give rootway:resin_key", "tp 100.5 64 97", "use 100 64 100 north", "entities 4");
        // PASS with zero entities means the heart is not treated specially when the option is off.
        // The key also takes no damage.
        assertTrue(out.contains(": PASS\n0 entities"), out);
        assertEquals(0, game.player().getMainHandItem().getDamageValue());
        game.stop();
    }

    private static void assertRefused(Game game, String use, String message) {
        String out = game.run(use);
        // A refusal shows its overlay message directly before the refuse sound and never turns the
        // key.
        assertTrue(out.contains("\noverlay: " + message + "\nsound rootway:block.gaping_heart.refuse"), out);
        assertFalse(out.contains("resin_key.turn"), out);
    }
}
