/*
 * Starts the game in a fresh temporary run folder for each test and drives it through `Game`. The
 * first test checks how many entries the mod adds to each registry, the order of its creative tab,
 * and two console commands. The second saves a world, starts again on the same folder and expects
 * the same block, player and rift state. The third reads the `RootwayConfig` values after each run
 * stops, once with defaults and once with an override file.
 */
package tech.renvorio.rootway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tech.renvorio.rootway.registry.RootwayCreativeTabs;

/** The game starts with the mod loaded, and the synced config is read from the run folder. */
class GameStartTest {
    @TempDir
    Path runDir;

    /**
     * Counts only ids in the mod's namespace, so vanilla entries never affect the totals. Every
     * expected count below must change whenever a registration is added or removed.
     */
    private static long ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(Rootway.MODID)).count();
    }

    @Test
    void startsWithTheModRegisteredAndRunsCommands() {
        Game game = Game.start(runDir);
        assertTrue(game.startupReport().contains("Loaded mod rootway"), game.startupReport());
        assertEquals(7, ours(BuiltInRegistries.BLOCK));
        assertEquals(9, ours(BuiltInRegistries.ITEM));
        assertEquals(3, ours(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(1, ours(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(12, ours(BuiltInRegistries.SOUND_EVENT));
        assertEquals(2, ours(BuiltInRegistries.PARTICLE_TYPE));
        assertEquals(1, ours(BuiltInRegistries.POINT_OF_INTEREST_TYPE));
        assertEquals(1, ours(BuiltInRegistries.DENSITY_FUNCTION_TYPE));
        assertEquals(1, ours(BuiltInRegistries.MATERIAL_RULE_TYPE));
        assertEquals(2, ours(BuiltInRegistries.FEATURE_TYPE));
        assertEquals(1, ours(BuiltInRegistries.TREE_DECORATOR_TYPE));
        // The tab's items are reduced to their id paths. `assertEquals` on lists compares in
        // order, so this also pins the order in which the tab shows them.
        List<String> tab = RootwayCreativeTabs.ROOTWAY.get().getDisplayItems().stream()
                .map(ItemStack::getItem).map(item -> BuiltInRegistries.ITEM.getKey(item).getPath()).toList();
        assertEquals(List.of("resin_key", "ancient_resin_key", "ancient_resin", "gaping_heart", "ancient_heart",
                "creaking_lodestone", "ancient_pale_oak_log", "ancient_pale_oak_wood", "ancient_pale_oak_planks"), tab);

        game.run("give rootway:gaping_heart");
        assertTrue(game.run("player").contains("holding 1 rootway:gaping_heart"));
        // Only `axis` is given here. The block report then shows `active`, `awake` and `natural`
        // all at `false`.
        game.run("setblock 0 64 0 rootway:ancient_heart[axis=x]");
        assertTrue(game.run("block 0 64 0").contains("rootway:ancient_heart[active=false,awake=false,axis=x,natural=false]"));
        game.stop();
    }

    @Test
    void startOnASavedRunFolderGoesOnWithThatWorld() {
        // An empty config file leaves every setting at its default.
        Game game = TestGames.start(runDir, "");
        TestGames.anchored(game, "rootway:gaping_heart[axis=x]", 101, 64, 100);
        // The player stands three blocks north of the heart and uses a resin key on its north
        // face. After 45 ticks, `before` captures the heart's block report and the player report.
        TestGames.run(game, "tp 101.5 64 97", "tick 20", "give rootway:resin_key", "use 101 64 100 north", "tick 45");
        String before = TestGames.run(game, "block 101 64 100", "player");
        game.run("save");

        // This restart calls `Game.start` directly, so the config file is left as it is. The
        // startup report must name the position from the earlier `tp`, which shows the saved world
        // was loaded and not a new one.
        game = Game.start(runDir);
        assertTrue(game.startupReport().contains("Loaded the saved world; Player in minecraft:overworld at 101.50 64.00 97.00"),
                game.startupReport());
        // The comparison is on exact strings, so any block or player detail lost in the save shows
        // up as a difference.
        assertEquals(before, TestGames.run(game, "block 101 64 100", "player"));
        assertTrue(before.contains("open=true"), before);
        String rifts = game.run("entities 4");
        assertTrue(rifts.contains("kind=tear") && rifts.contains("phase=open"), rifts);
        assertTrue(game.run("reload").startsWith("Reloaded the world"));
        game.stop();
    }

    @Test
    void syncedConfigKeepsDefaultsTakesOverridesAndResetsOutOfRange() throws Exception {
        // The first run has no override file. The static config values read after `stop` must then
        // be the defaults.
        Game.start(runDir).stop();
        assertEquals(45, RootwayConfig.RIFT_OPEN_SECONDS.get());
        assertEquals(4096, RootwayConfig.PALE_GARDEN_SEARCH_RADIUS.get());
        assertTrue(RootwayConfig.CONVERSION_ENABLED.get());

        Files.createDirectories(runDir.resolve("config"));
        // The `[paling]` `enabled` key maps to `CONVERSION_ENABLED`. `transitionTicks = 9999` is
        // out of range, and the asserts expect it to fall back to 10.
        Files.writeString(runDir.resolve("config/rootway-synced.toml"), """
                [rifts]
                openSeconds = 30
                transitionTicks = 9999
                [paling]
                enabled = false
                """);
        Game.start(runDir).stop();
        assertEquals(30, RootwayConfig.RIFT_OPEN_SECONDS.get());
        assertEquals(10, RootwayConfig.RIFT_TRANSITION_TICKS.get());
        assertEquals(false, RootwayConfig.CONVERSION_ENABLED.get());
        // A key that is missing from the file keeps its default; here the interval is still 200.
        assertEquals(200, RootwayConfig.CONVERSION_INTERVAL_TICKS.get());
    }
}
