/*
 * Follows one fracture in a test game from creation to healing. The player enters an overworld
 * heart wall and finds the fracture beside them in the Rootway. The test checks its phase and
 * ready flag through the entities command while the phase moves from open to dormant, reopens for
 * an ancient key, and then closes. It also checks what an offering costs, checks that the fracture
 * leads back to the heart, and checks that the younger of two fractures from the same source is
 * removed. Finally, breaking the heart removes the fracture.
 */
package tech.renvorio.rootway.travel;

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

import tech.renvorio.rootway.TestGames;
import tech.renvorio.rootway.entity.RiftEntity;

/** Fractures: dormancy, keys and offerings, the way back, healing, elder twins. */
class FractureTest {
    @TempDir
    Path runDir;

    @Test
    void fractureSleepsOpensForKeysAndOfferingsLeadsBackHealsAndTheElderTwinStays() {
        // With fractureOpenSeconds at 3, the fracture turns dormant within the 100-tick wait.
        Game game = TestGames.start(runDir, "[gateways]\nfractureOpenSeconds = 3\n");
        TestGames.heartWall(game, 150, 65, 150);
        // Stepping to z 149.9 at night, after 100 ticks, enters the gate. The fracture the player
        // meets is beside them.
        TestGames.run(game, "time set night", "tick 100", "tp 150.5 64 149.9", "tick 25");
        Vec3 at = game.player().position();
        // Takes the first rift within one block of the player's box, which is the fracture they
        // entered beside.
        RiftEntity fracture = game.player().level().getEntitiesOfClass(RiftEntity.class, game.player().getBoundingBox().inflate(1)).getFirst();
        // The spot 3 blocks along z keeps the player clear of the fracture while the phase checks
        // run.
        String aside = "tp " + at.x + " " + at.y + " " + (at.z + 3);
        assertTrue(TestGames.run(game, aside, "entities 4").contains("kind=fracture localTransition=none phase=open ready=false"));
        assertTrue(TestGames.run(game, "tick 100", "entities 4").contains("phase=dormant ready=false"));

        // The ancient key reopens the dormant fracture and makes it ready.
        String out = TestGames.run(game, "give rootway:ancient_resin_key", "interact", "tick 100", "entities 4");
        assertTrue(out.contains("sound rootway:item.resin_key.turn") && out.contains("phase=open ready=true"), out);
        // A plain resin key used late in the opening is still held while the fracture closes.
        out = TestGames.run(game, "tick 70", "give rootway:resin_key", "interact", "tick 75", "entities 4", "player");
        assertTrue(out.contains("phase=closing") && out.contains("holding 1 rootway:resin_key"), out);

        // Of two eyeblossoms offered, one is taken.
        out = TestGames.run(game, "tick 40", "give minecraft:open_eyeblossom 2", "interact", "player");
        assertTrue(out.contains("holding 1 minecraft:open_eyeblossom"), out);
        // Returning to the entry spot carries the player to the overworld at z 148.5, just north
        // of the heart at z 150.
        TestGames.run(game, "tp " + at.x + " " + at.y + " " + at.z, "tick 30");
        assertTrue(game.run("player").contains("minecraft:overworld at 150.50 64.00 148.50"));

        ServerLevel overworld = game.server().overworld();
        GlobalPos source = GlobalPos.of(Level.OVERWORLD, new BlockPos(150, 65, 150));
        RiftEntity elder = RiftEntity.fracture(overworld, new Vec3(100.5, 64, 100.5), Direction.NORTH, source);
        overworld.addFreshEntity(elder);
        game.run("tick 3");
        // The younger fracture shares the elder's source and starts 3 ticks later. After 41 ticks
        // it is removed and the elder remains.
        RiftEntity younger = RiftEntity.fracture(overworld, new Vec3(103.5, 64, 100.5), Direction.NORTH, source);
        overworld.addFreshEntity(younger);
        TestGames.run(game, "tick 41");
        assertTrue(younger.isRemoved() && !elder.isRemoved());

        // Breaking the heart heals the fracture that came from it: white ash particles appear and
        // the fracture is removed.
        out = TestGames.run(game, "break 150 65 150", aside + " rootway:the_rootway", "tick 200");
        assertTrue(out.contains("particles minecraft:white_ash") && fracture.isRemoved(), out);
        game.stop();
    }
}
