/*
 * Tests Gaping Hearts through console commands. A placed heart takes the axis of the face it is
 * placed on, follows day and night while both anchor logs line up, and is uprooted when they
 * don't. Feeding the heart tears a rift that moves through opening, open and closing phases, after
 * which the heart rests. A resin key wears out on its fourth use while the ancient key never
 * wears. Refusals come in a fixed order and consume nothing. A wakeful natural heart opens at
 * night, closes by day and drops experience when broken.
 */
package tech.renvorio.rootway.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tech.renvorio.rootway.TestGames;

/** Gaping Hearts: rootedness, feeding and keys, refusals, wakeful natural hearts. */
class GapingHeartTest {
    @TempDir
    Path runDir;

    @Test
    void placedHeartTakesTheFaceAxisAndFollowsAnchorsDayAndNight() {
        Game game = TestGames.start(runDir, "");
        // The logs at x 0 and x 2 are the anchors. Using the east face of the log at 0 places the
        // heart at x 1 along x.
        String out = TestGames.run(game,
                "setblock 0 64 100 minecraft:pale_oak_log[axis=x]",
                "setblock 2 64 100 minecraft:pale_oak_log[axis=x]",
                "give rootway:gaping_heart", "use 0 64 100 east", "block 1 64 100");
        // By day the rooted heart is dormant, with light 0 and signal 1.
        assertTrue(out.contains("axis=x,creaking_heart_state=dormant,natural=false,open=false] light=0 signal=1"), out);
        out = TestGames.run(game, "time set night", "tick 20", "block 1 64 100");
        assertTrue(out.contains("creaking_heart_state=awake,natural=false,open=false] light=4 signal=1"), out);
        // Turning one anchor to axis z uproots the heart, which drops its light and signal to 0.
        // Setting the log back roots it again, and it is awake because it is still night.
        out = TestGames.run(game, "setblock 2 64 100 minecraft:pale_oak_log[axis=z]", "tick 1", "block 1 64 100");
        assertTrue(out.contains("creaking_heart_state=uprooted,natural=false,open=false] light=0 signal=0"), out);
        out = TestGames.run(game, "setblock 2 64 100 minecraft:pale_oak_log[axis=x]", "tick 1", "block 1 64 100");
        assertTrue(out.contains("creaking_heart_state=awake"), out);
        out = TestGames.run(game, "time set day", "tick 20", "block 1 64 100");
        assertTrue(out.contains("creaking_heart_state=dormant"), out);
        game.stop();
    }

    @Test
    void offeringTearsARiftThatOpensStaysClosesThenTheHeartRests() {
        // `openSeconds = 5` is 100 ticks, and the 5 s cooldown is another 100.
        Game game = TestGames.start(runDir, "[rifts]\nopenSeconds = 5\nheartCooldownSeconds = 5\n");
        TestGames.anchored(game, "rootway:gaping_heart[axis=x]", 1, 64, 100);
        TestGames.run(game, "time set night", "tick 20", "give minecraft:open_eyeblossom 2", "tp 1.5 64 97");
        String out = game.run("use 1 64 100 north");
        assertTrue(out.contains("sound rootway:block.gaping_heart.feed"), out);
        // One of the two eyeblossoms is used up by the feeding.
        assertTrue(game.run("player").contains("holding 1 minecraft:open_eyeblossom"));
        assertTrue(game.run("block 1 64 100").contains("open=true] light=12 signal=15"));
        // After 35 ticks the rift is opening and after 45 it is open; the trailing space keeps
        // "opening" from matching. At 145 ticks it is closing, and at 175 it is gone and the heart
        // has closed.
        assertTrue(TestGames.run(game, "tick 35", "entities 4").contains("phase=opening"));
        assertTrue(TestGames.run(game, "tick 10", "entities 4").contains("phase=open "));
        assertTrue(TestGames.run(game, "tick 100", "entities 4").contains("phase=closing"));
        out = TestGames.run(game, "tick 30", "entities 4", "block 1 64 100");
        assertFalse(out.contains("rootway:rift #"), out);
        assertTrue(out.contains("open=false"), out);
        assertTrue(game.run("use 1 64 100 north").contains("overlay: The heart is resting"));
        // Once the 100 tick cooldown has passed, feeding works again.
        out = TestGames.run(game, "tick 100", "use 1 64 100 north");
        assertTrue(out.contains("sound rootway:block.gaping_heart.feed"), out);
        game.stop();
    }

    @Test
    void resinKeyWearsOutAtTheFourthUseAndTheAncientKeyNeverWears() {
        Game game = TestGames.start(runDir, "[rifts]\nopenSeconds = 5\n");
        // Five anchored hearts at x 0, 4, 8, 12 and 16.
        for (int i = 0; i < 5; i++) {
            TestGames.anchored(game, "rootway:gaping_heart[axis=x]", 4 * i, 64, 100);
        }
        TestGames.run(game, "tick 20", "give rootway:resin_key", "tp 0.5 64 97");
        for (int i = 0; i < 3; i++) {
            // A single resin key is used on the hearts at 0, 4 and 8, which leaves it at damage 3.
            game.run("use " + 4 * i + " 64 100 north");
        }
        assertTrue(game.run("player").contains("holding 1 rootway:resin_key"));
        assertEquals(3, game.player().getMainHandItem().getDamageValue());
        // The fourth use, at 12, breaks the key, yet a tear rift still opens.
        game.run("use 12 64 100 north");
        assertTrue(game.player().getMainHandItem().isEmpty());
        assertTrue(game.run("entities 20").contains("kind=tear"));

        // The ancient key used at 16 keeps damage 0.
        TestGames.run(game, "give rootway:ancient_resin_key", "use 16 64 100 north");
        assertEquals(0, game.player().getMainHandItem().getDamageValue());
        assertFalse(game.player().getMainHandItem().isEmpty());
        game.stop();
    }

    @Test
    void refusalsComeInTheCodesOrderAndSpendNothing() {
        Game game = TestGames.start(runDir, "[rifts]\nopenSeconds = 5\nheartCooldownSeconds = 60\n");
        TestGames.anchored(game, "rootway:gaping_heart[axis=z]", 1, 64, 100);
        TestGames.run(game, "tp 0.5 64 97 minecraft:the_nether");
        TestGames.anchored(game, "rootway:gaping_heart[axis=x]", 1, 64, 100);
        TestGames.run(game, "time set night", "tick 20", "give minecraft:open_eyeblossom 4");
        assertRefused(game, "The heart cannot tear a rift in this world");

        TestGames.run(game, "tp 0.5 64 97 minecraft:overworld");
        assertRefused(game, "The heart is uprooted and cannot tear a rift");

        // Replacing the block gives a rooted heart, and feeding it opens a rift, which the next
        // use reports. After 200 ticks that 5 s rift has closed, but the 60 s cooldown still
        // holds.
        TestGames.run(game, "setblock 1 64 100 rootway:gaping_heart[axis=x]", "tick 20", "use 1 64 100 north");
        assertRefused(game, "A rift is already open here");

        TestGames.run(game, "tick 200");
        assertRefused(game, "The heart is resting");

        TestGames.anchored(game, "rootway:gaping_heart[axis=x]", 9, 64, 100);
        TestGames.run(game, "time set day", "tick 20");
        assertEquals("overlay: The heart sleeps by day", refusal(game.run("use 9 64 100 north")));

        TestGames.run(game, "time set night", "tick 20", "setblock 9 64 99 minecraft:dirt");
        assertEquals("overlay: There is no room to tear a rift here", refusal(game.run("use 9 64 100 north")));
        assertTrue(game.run("player").contains("holding 3 minecraft:open_eyeblossom"));
        game.stop();
    }

    private static void assertRefused(Game game, String message) {
        String out = game.run("use 1 64 100 north");
        assertEquals("overlay: " + message, refusal(out), out);
        assertTrue(out.contains("sound rootway:block.gaping_heart.refuse"), out);
    }

    /**
     * Returns the first overlay line, or the whole output if there is none, so a failed
     * `assertEquals` shows everything that was printed.
     */
    private static String refusal(String out) {
        return out.lines().filter(line -> line.startsWith("overlay: ")).findFirst().orElse(out);
    }

    @Test
    void wakefulNaturalHeartStirsAtNightClosesAtDawnAndDropsExperience() {
        Game game = TestGames.start(runDir, "");
        BlockPos wakeful = null;
        // Places natural hearts 4 blocks apart, starting at x 1, until `isWakeful` reports one.
        for (int x = 1; wakeful == null; x += 4) {
            TestGames.anchored(game, "rootway:gaping_heart[axis=x,natural=true]", x, 64, 100);
            BlockPos pos = new BlockPos(x, 64, 100);
            BlockState natural = game.server().overworld().getBlockState(pos);
            if (GapingHeartBlock.isWakeful(natural, game.server().overworld(), pos)) {
                wakeful = pos;
            }
        }
        String at = wakeful.getX() + " 64 100";
        TestGames.run(game, "tp " + (wakeful.getX() + 0.5) + " 64 94", "time set night");
        // About one stir in twenty seconds: 6000 ticks leave a quiet night a negligible chance.
        for (int tick = 0; tick < 6000 && !game.run("block " + at).contains("open=true"); tick += 200) {
            game.run("tick 200");
        }
        assertTrue(game.run("block " + at).contains("open=true"));
        String out = TestGames.run(game, "time set day", "tick 100", "block " + at);
        assertTrue(out.contains("open=false"), out);

        // The heart is reset to a fresh natural state before it is broken. The experience it drops
        // must be between 20 and 24 inclusive.
        TestGames.run(game, "setblock " + at + " rootway:gaping_heart[axis=x,natural=true]");
        out = game.run("break " + at);
        Matcher xp = Pattern.compile("experience (\\d+)").matcher(out);
        assertTrue(xp.find(), out);
        assertTrue(List.of(20, 21, 22, 23, 24).contains(Integer.parseInt(xp.group(1))), out);
        game.stop();
    }
}
