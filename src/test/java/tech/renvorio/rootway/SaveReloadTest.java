/*
 * Builds a scene through console commands: two anchored Gaping Hearts, an Ancient Heart gate, a
 * linked Creaking Lodestone, and a hushed Ancient Heart inside the Rootway. It then records the
 * block entity and rift save data, the gardens snapshot and the lodestone anchor, and saves and
 * reloads. The same records must come back unchanged. After that, behaviour has to carry on: the
 * resting heart still refuses, the lodestone still opens a rift, walking the rift again lands on
 * the same spot, and the fracture from the hushed heart still leads home.
 */
package tech.renvorio.rootway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.MapValueOutput;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tech.renvorio.rootway.block.CreakingLodestoneBlockEntity;
import tech.renvorio.rootway.entity.RiftEntity;
import tech.renvorio.rootway.travel.RootwayGardens;
import tech.renvorio.rootway.travel.RootwayLodestoneAnchors;

/** Saving and reloading the world keeps the mod's rifts, hearts, lodestones and saved data. */
class SaveReloadTest {
    @TempDir
    Path runDir;

    @Test
    void riftsHeartsLodestonesAndSavedDataGoOnAfterSaveAndReload() {
        // The config is chosen so state outlives the reload. A 3600 s heart cooldown keeps the
        // heart at 111 resting, a 60 s brief opening keeps the Ancient Heart open, and paling with
        // radius 4 every 20 ticks records gardens quickly. The 5 s rift time lets the first tear
        // close before the save.
        Game game = TestGames.start(runDir, "[rifts]\nopenSeconds = 5\nheartCooldownSeconds = 3600\n"
                + "[gateways]\nbriefOpenSeconds = 60\n[paling]\nradius = 4\nintervalTicks = 20\n");
        // The hearts sit 10 blocks apart along x. `heartWall` puts the Ancient Heart at y 65, so
        // its 3x3 wall reaches down to y 64.
        TestGames.anchored(game, "rootway:gaping_heart[axis=x]", 101, 64, 100);
        TestGames.anchored(game, "rootway:gaping_heart[axis=x]", 111, 64, 100);
        TestGames.heartWall(game, 121, 65, 100);
        // The heart at 111 tears a rift that seals long before the save, so it rests; the lodestone
        // is linked; the Ancient Heart opens briefly by day, pales the land and leads into the Rootway.
        TestGames.run(game, "time set day", "tp 111.5 64 97", "tick 20", "give rootway:resin_key", "use 111 64 100 north",
                "setblock 130 64 100 rootway:creaking_lodestone", "give rootway:ancient_resin_key",
                "use 130 64 100 north", "give minecraft:open_eyeblossom", "use 121 65 100 north", "tick 80",
                "tp 121.5 64 99.9", "tick 20");
        // This is where the Ancient Heart's gate set the player down, stored so the test can come
        // back here after the reload.
        Vec3 gateLanding = game.player().position();
        // A second Ancient Heart, hushed in the Rootway, beside the fracture back to the first one.
        BlockPos hushed = game.player().blockPosition().offset(6, 1, 6);
        String atHushed = "use " + hushed.getX() + " " + hushed.getY() + " " + hushed.getZ() + " north";
        TestGames.heartWall(game, hushed.getX(), hushed.getY(), hushed.getZ());
        TestGames.run(game, "tick 25", "give minecraft:closed_eyeblossom", atHushed, "tick 20");
        // The heart at 101 tears a rift that leads into the Rootway and stays open over the reload.
        TestGames.run(game, "tp 101.5 64 97 minecraft:overworld", "give rootway:resin_key", "use 101 64 100 north",
                "tick 45", "walk 0 2.6", "tick 20");
        // Recorded so that walking the same path after the reload must land on exactly this
        // position, which shows the rift kept its landing.
        Vec3 riftLanding = game.player().position();
        game.run("tp 101.5 64 97 minecraft:overworld");

        BlockPos anchor = ((CreakingLodestoneBlockEntity) game.server().overworld()
                .getBlockEntity(new BlockPos(130, 64, 100))).getCounterpart().pos();
        // This snapshot is taken before the save and compared with `equals` afterwards. The
        // non-empty check keeps that from passing as two empty lists.
        List<RootwayGardens.Garden> gardens = RootwayGardens.get(game.server().overworld()).snapshot();
        String before = saved(game, hushed, anchor);
        assertTrue(game.run("save").startsWith("Saved the world"));
        assertTrue(game.run("reload").startsWith("Reloaded the world"));
        assertEquals(before, saved(game, hushed, anchor));
        assertFalse(gardens.isEmpty());
        assertEquals(gardens, RootwayGardens.get(game.server().overworld()).snapshot());
        ServerLevel rootway = game.server().getLevel(RootwayDimensions.ROOTWAY);
        // Asking whether the anchor's own position is too close at distance 1 is true only if the
        // Rootway's anchor data still holds that anchor.
        assertTrue(RootwayLodestoneAnchors.get(rootway).isTooClose(rootway, anchor, 1));

        // With the 3600 s cooldown, the heart at 111 is still resting after the reload.
        assertTrue(game.run("use 111 64 100 north").contains("overlay: The heart is resting"));
        String out = TestGames.run(game, "give rootway:ancient_resin_key", "use 130 64 100 north", "tick 20",
                "entities 40", "block 101 64 100", "block 121 65 100");
        assertTrue(out.contains("kind=lodestone"), out);
        // The first match is the Gaping Heart at 101, still open. The second is the Ancient Heart
        // at 121, still active.
        assertTrue(out.contains("natural=false,open=true]"), out);
        assertTrue(out.contains("active=true,awake=true,axis=x,natural=false]"), out);
        TestGames.run(game, "walk 0 2.6", "tick 20");
        assertEquals(riftLanding, game.player().position());

        // Returning to the gate landing puts the player by the hushed heart and the fracture back
        // to the first heart. After `interact`, the player must arrive in the overworld at 121.5
        // 64 98.5.
        game.run("tp " + gateLanding.x + " " + gateLanding.y + " " + gateLanding.z);
        assertTrue(game.run(atHushed).contains("overlay: The heart has been hushed until daybreak"));
        TestGames.run(game, "interact", "tick 25");
        assertTrue(game.run("player").contains("minecraft:overworld at 121.50 64.00 98.50"));
        game.stop();
    }

    /** The block entities of the scene and every rift, as saved. */
    private static String saved(Game game, BlockPos hushed, BlockPos anchor) {
        // Concatenates the four block reports, the JSON of the two Rootway block entities, and
        // each rift entity's saved map. Levels and entities are appended in iteration order, so
        // the equality check also needs that order to match after the reload.
        ServerLevel rootway = game.server().getLevel(RootwayDimensions.ROOTWAY);
        StringBuilder out = new StringBuilder(TestGames.run(game, "block 101 64 100", "block 111 64 100",
                "block 121 65 100", "block 130 64 100"));
        out.append(rootway.getBlockEntity(hushed).saveToJson()).append(rootway.getBlockEntity(anchor).saveToJson());
        for (ServerLevel level : game.server().getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof RiftEntity) {
                    // `MapValueOutput` gathers what `save` writes into a map, and that map's
                    // printed form goes into the compared string.
                    MapValueOutput data = new MapValueOutput();
                    entity.save(data);
                    out.append('\n').append(data.map());
                }
            }
        }
        return out.toString();
    }
}
