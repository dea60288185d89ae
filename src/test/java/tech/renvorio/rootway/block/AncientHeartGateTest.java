package tech.renvorio.rootway.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tech.renvorio.rootway.RootwayDimensions;
import tech.renvorio.rootway.TestGames;
import tech.renvorio.rootway.entity.RiftEntity;
import tech.renvorio.rootway.travel.SafeLanding;

/** Ancient Heart gates: opening by night and by blossom, refusals, severing; gateway travel. */
class AncientHeartGateTest {
    @TempDir
    Path runDir;

    @Test
    void gateOpensAtNightHushesBrieflyOpensByDayRefusesAndSevers() {
        Game game = TestGames.start(runDir, "[gateways]\nbriefOpenSeconds = 4\n");
        String out = TestGames.run(game, "fill 149 64 150 151 66 150 minecraft:pale_oak_log[axis=x]",
                "setblock 150 65 150 minecraft:air", "give rootway:ancient_heart", "tp 150.5 64 147",
                "use 149 65 150 east", "tick 5", "block 150 65 150");
        assertTrue(out.contains("active=false,awake=true,axis=x,natural=false] light=6 signal=1"), out);
        refused(game, "150", "The heart sleeps by day");

        out = TestGames.run(game, "time set night", "tick 25", "block 150 65 150");
        assertTrue(out.contains("sound rootway:block.ancient_heart.awaken"), out);
        assertTrue(out.contains("active=true,awake=true,axis=x,natural=false] light=11 signal=15"), out);
        AABB gate = game.player().level().getEntitiesOfClass(RiftEntity.class, new AABB(new BlockPos(150, 65, 150)).inflate(2),
                rift -> rift.getKind() == RiftEntity.Kind.GATE).getFirst().getBoundingBox();
        assertEquals(3.0, gate.maxX - gate.minX, 1e-6);
        assertEquals(3.0, gate.maxY - gate.minY, 1e-6);

        TestGames.run(game, "give minecraft:closed_eyeblossom", "use 150 65 150 north");
        refused(game, "150", "The heart has been hushed until daybreak");
        assertTrue(TestGames.run(game, "tick 40", "block 150 65 150").contains("active=false"));

        out = TestGames.run(game, "time set day", "tick 25", "give minecraft:open_eyeblossom", "use 150 65 150 north",
                "block 150 65 150");
        assertTrue(out.contains("active=true"), out);
        assertTrue(TestGames.run(game, "tick 70", "block 150 65 150").contains("active=true"));
        assertTrue(TestGames.run(game, "tick 15", "block 150 65 150").contains("active=false"));

        TestGames.heartWall(game, 160, 65, 150);
        TestGames.run(game, "setblock 160 65 150 rootway:ancient_heart[axis=x,natural=true]", "setblock 170 65 150 rootway:ancient_heart[axis=x]");
        refused(game, "160", "This heart is rooted and opens no gate");
        refused(game, "170", "The heart must be set in a wall of pale oak logs");

        TestGames.run(game, "time set night", "tick 25");
        out = TestGames.run(game, "break 151 65 150", "tick 2", "block 150 65 150");
        assertTrue(out.contains("sound rootway:block.ancient_heart.sever at 150 65 150"), out);
        assertTrue(out.contains("active=false"), out);

        TestGames.run(game, "tp 150.5 64 147 minecraft:the_nether");
        TestGames.heartWall(game, 150, 65, 150);
        TestGames.run(game, "tick 25");
        refused(game, "150", "No gate can open in this world");
        game.stop();
    }

    private static void refused(Game game, String x, String message) {
        String out = game.run("use " + x + " 65 150 north");
        assertTrue(out.contains("overlay: " + message) && out.contains("sound rootway:block.gaping_heart.refuse"), out);
    }

    @Test
    void gateLeadsToALandingItRemembersWithAFractureThenToAnOpenGateThere() {
        Game game = TestGames.start(runDir, "[gateways]\ntransitionTicks = 20\n");
        BlockPos heart = new BlockPos(150, 65, 150);
        TestGames.heartWall(game, 150, 65, 150);
        TestGames.run(game, "time set night", "tick 80", "tp 150.5 64 149.9", "tick 15");
        assertEquals(Level.OVERWORLD, game.player().level().dimension());
        TestGames.run(game, "tick 10");
        ServerLevel rootway = game.player().level();
        assertEquals(RootwayDimensions.ROOTWAY, rootway.dimension());
        BlockPos feet = game.player().blockPosition();
        assertTrue(SafeLanding.isSafe(rootway, feet));
        assertTrue(Math.hypot(feet.getX() - 18.75, feet.getZ() - 18.75) < 64, feet.toString());
        AncientHeartBlockEntity heartEntity = (AncientHeartBlockEntity) game.server().overworld().getBlockEntity(heart);
        assertEquals(game.player().position(), heartEntity.getFractureLanding());

        TestGames.run(game, "tick 5");
        assertEquals(1, fractures(rootway, game, GlobalPos.of(Level.OVERWORLD, heart)).size());

        TestGames.run(game, "tp 150.5 64 149.9 minecraft:overworld", "tick 25");
        assertEquals(feet, game.player().blockPosition());
        TestGames.run(game, "tick 5");
        assertEquals(1, fractures(rootway, game, GlobalPos.of(Level.OVERWORLD, heart)).size());

        TestGames.run(game, "fill 16 79 15 24 84 25 minecraft:air", "fill 16 78 15 24 78 25 minecraft:stone");
        TestGames.heartWall(game, 20, 80, 20);
        TestGames.run(game, "tick 25", "tp 150.5 64 149.9 minecraft:overworld", "tick 25");
        assertTrue(game.run("player").contains("the_rootway at 20.50 79.00 18.50"));
        game.stop();
    }

    private static List<RiftEntity> fractures(ServerLevel level, Game game, GlobalPos source) {
        return level.getEntitiesOfClass(RiftEntity.class, game.player().getBoundingBox().inflate(6),
                rift -> rift.getKind() == RiftEntity.Kind.FRACTURE && source.equals(rift.getSource()));
    }
}
