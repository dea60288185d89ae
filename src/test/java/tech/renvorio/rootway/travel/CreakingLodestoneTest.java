/*
 * Checks Creaking Lodestones through commands in a test game. An ancient resin key links a
 * lodestone placed in the overworld to a generated one in the Rootway, and the test reads the
 * counterpart stored by each block entity. Links that are invalid are refused. A linked lodestone
 * opens a lodestone rift that carries the player into the Rootway. The way back works only after
 * enough walking in the Rootway. Breaking either end undoes the link.
 */
package tech.renvorio.rootway.travel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tech.renvorio.rootway.RootwayDimensions;
import tech.renvorio.rootway.TestGames;
import tech.renvorio.rootway.block.CreakingLodestoneBlockEntity;
import tech.renvorio.rootway.entity.RiftEntity;
import tech.renvorio.rootway.registry.RootwayBlocks;

/** Creaking Lodestones: linking into the Rootway, lodestone rifts, the journey rule, unlinking on break. */
class CreakingLodestoneTest {
    private static final String LODESTONE = "rootway:creaking_lodestone";

    @TempDir
    Path runDir;

    @Test
    void ancientKeyLinksAPlacedLodestoneToATrunkAwayFromOtherAnchorsAndRefusesTheRest() {
        Game game = TestGames.start(runDir, "");
        ServerLevel rootway = game.server().getLevel(RootwayDimensions.ROOTWAY);
        TestGames.run(game, "setblock 100 64 100 " + LODESTONE, "setblock 104 64 100 " + LODESTONE,
                "tp 100.5 64 97", "give rootway:resin_key");
        // A plain resin key on an unlinked lodestone passes and leaves the lodestone inactive.
        String out = game.run("use 100 64 100 north");
        assertTrue(out.endsWith(": PASS"), out);
        assertTrue(game.run("block 100 64 100").contains("[active=false"));

        // The ancient key activates the placed lodestone, which is not generated. Its counterpart
        // in the Rootway is generated and points back to 100 64 100, so the link runs both ways.
        out = TestGames.run(game, "give rootway:ancient_resin_key", "use 100 64 100 north", "block 100 64 100");
        assertTrue(out.contains("overlay: The lodestone is linked to the Rootway"), out);
        assertTrue(out.contains("creaking_lodestone[active=true,ancient_log=false,generated=false]"), out);
        BlockPos first = counterpart(game.server().overworld(), new BlockPos(100, 64, 100)).pos();
        assertTrue(rootway.getBlockState(first).toString().matches(".*active=true,ancient_log=.*,generated=true.*"));
        assertEquals(GlobalPos.of(Level.OVERWORLD, new BlockPos(100, 64, 100)), counterpart(rootway, first));

        // The second lodestone is only 4 blocks from the first, but its Rootway end must lie at
        // least 25 blocks from the first end, since distSqr is compared with 625.
        assertTrue(game.run("use 104 64 100 north").contains("linked to the Rootway"));
        BlockPos second = counterpart(game.server().overworld(), new BlockPos(104, 64, 100)).pos();
        assertTrue(second.distSqr(first) >= 25 * 25, first + " " + second);

        // A lodestone that claims to be generated but lies in the overworld has no valid link, so
        // it is refused.
        game.run("setblock 108 64 100 " + LODESTONE + "[generated=true]");
        assertRefused(game.run("use 108 64 100 north"), "The lodestone's link is broken");
        // The Nether placement confirms that only overworld lodestones can be linked.
        TestGames.run(game, "tp 100.5 64 97 minecraft:the_nether", "setblock 100 64 100 " + LODESTONE);
        assertRefused(game.run("use 100 64 100 north"), "A lodestone can only be linked from the Overworld");
        game.stop();
    }

    @Test
    void lodestoneRiftCarriesThePlayerBothWaysOnceTheJourneyIsLongEnoughAndBreakingUnlinks() {
        Game game = TestGames.start(runDir, "");
        ServerLevel rootway = game.server().getLevel(RootwayDimensions.ROOTWAY);
        TestGames.run(game, "setblock 100 64 100 " + LODESTONE, "tp 100.5 64 97", "give rootway:ancient_resin_key",
                "use 100 64 100 north");
        // The first use linked the lodestone, so this second use opens the rift. A third use is
        // refused while that rift is open.
        String out = game.run("use 100 64 100 north");
        assertTrue(out.contains("sound rootway:item.resin_key.turn"), out);
        assertTrue(game.run("entities 4").contains("kind=lodestone"));
        assertRefused(game.run("use 100 64 100 north"), "A rift is already open at this lodestone");

        BlockPos anchor = counterpart(game.server().overworld(), new BlockPos(100, 64, 100)).pos();
        // Walking 2.6 blocks south from z 97 enters the rift, and the player arrives within 4
        // blocks of the centre of the Rootway lodestone.
        out = TestGames.run(game, "tick 20", "walk 0 2.6", "tick 20");
        assertTrue(out.contains("Player changed dimension: minecraft:overworld -> rootway:the_rootway"), out);
        assertTrue(game.player().position().distanceTo(Vec3.atCenterOf(anchor)) < 4, game.run("player"));

        // The key on the Rootway end opens its rift; stepping in at once is refused.
        game.run("use " + at(anchor) + " south");
        // openRiftOf returns the rift open at the lodestone, and its facing gives the direction
        // for the teleport and walkway that follow.
        RiftEntity back = RiftTearing.openRiftOf(rootway, anchor);
        assertNotNull(back);
        Direction f = back.getFacing();
        // Stepping 0.2 blocks along the facing puts the player in the rift without any walk in the
        // Rootway, so the refusal message shows and the player stays there.
        out = TestGames.run(game, "tick 40", "tp " + (back.getX() + f.getStepX() * 0.2) + " " + back.getY() + " "
                + (back.getZ() + f.getStepZ() * 0.2), "tick 20");
        assertTrue(out.contains("overlay: You have not travelled far enough in the Rootway"), out);
        assertEquals(RootwayDimensions.ROOTWAY, game.player().level().dimension());

        // A walkway out from the rift: 13 blocks out and back again, into the rift.
        BlockPos from = BlockPos.containing(back.position()), to = from.relative(f, 14);
        // A stone floor is laid one block below a 14-block line, with the two blocks above it
        // cleared. That lets the player walk 13 blocks out and 13 back.
        TestGames.run(game, "fill " + at(from.below()) + " " + at(to.below()) + " minecraft:stone",
                "fill " + at(from) + " " + at(to.above()) + " minecraft:air");
        out = TestGames.run(game, "walk " + f.getStepX() * 13 + " " + f.getStepZ() * 13,
                "walk " + -f.getStepX() * 13 + " " + -f.getStepZ() * 13, "tick 20");
        assertTrue(out.contains("Player changed dimension: rootway:the_rootway -> minecraft:overworld"), out);
        assertTrue(game.player().position().distanceTo(new Vec3(100.5, 64, 100.5)) < 4, game.run("player"));

        // Breaking the placed end turns the generated one back into its log, and both rifts close.
        out = TestGames.run(game, "break 100 64 100", "tick 60");
        assertTrue(rootway.getBlockState(anchor).is(RootwayBlocks.ANCIENT_PALE_OAK_LOG.get()));
        assertTrue(back.isRemoved(), out);
        assertFalse(game.run("entities 4").contains("kind=lodestone"));
        game.stop();
    }

    @Test
    void breakingTheRootwayEndLeavesThePlacedOneInactiveAndUnlinked() {
        Game game = TestGames.start(runDir, "");
        TestGames.run(game, "setblock 100 64 100 " + LODESTONE, "tp 100.5 64 97", "give rootway:ancient_resin_key",
                "use 100 64 100 north");
        BlockPos anchor = counterpart(game.server().overworld(), new BlockPos(100, 64, 100)).pos();
        // The player breaks the Rootway end from two blocks above it, then returns to the
        // overworld to inspect the placed end.
        TestGames.run(game, "tp " + at(anchor.above(2)) + " rootway:the_rootway", "break " + at(anchor),
                "tp 100.5 64 97 minecraft:overworld");
        // The placed end ends up inactive with empty block-entity data, so no counterpart remains
        // stored.
        assertTrue(game.run("block 100 64 100").contains("[active=false,ancient_log=false,generated=false] light=1 signal=0 rootway:creaking_lodestone {}"));
        game.stop();
    }

    private static String at(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    private static GlobalPos counterpart(ServerLevel level, BlockPos pos) {
        // Throws if the block at pos has no Creaking Lodestone block entity.
        return ((CreakingLodestoneBlockEntity) level.getBlockEntity(pos)).getCounterpart();
    }

    private static void assertRefused(String out, String message) {
        // The use reports FAIL, then the overlay message, and plays the same refuse sound the
        // Gaping Heart uses.
        assertTrue(out.contains(": FAIL\noverlay: " + message + "\n"), out);
        assertTrue(out.contains("sound rootway:block.gaping_heart.refuse"), out);
    }
}
