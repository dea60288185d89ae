/*
 * Drives the client of a test game through text commands and checks what it reports. It checks the
 * panes and glow drawn for each kind of rift, the particle counts, the strength of the passage
 * veil, and which loading screen appears on a change of dimension. drawn parses the frame dump
 * that the client command prints and returns the lines for one rift. startWithout boots a whole
 * game in a separate class loader that cannot find one asset file, and returns the error that made
 * the start fail.
 */
package tech.renvorio.rootway.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import net.minecraft.client.Minecraft;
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

/** What the player sees: rifts drawn, particles, the passage veil, the loading screen, and the assets they need. */
class RiftClientTest {
    /**
     * Prefix of a drawn pane line. The vertex colour follows it in hex.
     */
    private static final String PANE = "rootway_rift(rootway:textures/environment/rift_layers.png): ";
    /**
     * Prefix of the glow line. The ARGB colour of the glow follows it.
     */
    private static final String GLOW = "eyes(rootway:textures/entity/rift/rift_glow.png): 2 quads (8 vertices), colour ";
    /**
     * Middle of a blit line. The eight-digit colour that follows it has the veil or screen alpha
     * as its first byte.
     */
    private static final String BLIT = " rootway:pipeline/rift_screen rootway:textures/environment/rift_layers.png at 0,0 size 427x240 colour ";

    @TempDir
    Path runDir;

    /** Tears a rift with a resin key north of an anchored Gaping Heart at x 64 100. */
    private static void tear(Game game, int x) {
        TestGames.anchored(game, "rootway:gaping_heart[axis=x]", x, 64, 100);
        TestGames.run(game, "tick 20", "give rootway:resin_key", "use " + x + " 64 100 north");
    }

    /** What the frame drew for the rift at {@code at} ("nothing", or its submissions without the seed byte; empty if not drawn). */
    private static List<String> drawn(String client, String at) {
        List<String> lines = client.lines().toList();
        List<String> out = new ArrayList<>();
        // Finds the header line of the rift whose position text matches at. That position is the
        // key the tests use to tell the rifts apart.
        int i = lines.indexOf(lines.stream().filter(l -> l.startsWith("rootway:rift #") && l.contains(" at " + at + ":")).findFirst().orElse(""));
        if (i >= 0 && lines.get(i).endsWith(" nothing")) return List.of("nothing");
        // Collects the indented lines that follow the header and stops at the first line that is
        // not indented. If no header was found, i stays negative and the list stays empty.
        while (i >= 0 && ++i < lines.size() && lines.get(i).startsWith("  ")) {
            // Trims the last two hex digits from a pane colour, so "colour ffffec7a" becomes
            // "colour ffffec". Glow lines do not start with rootway_rift and are left whole.
            out.add(lines.get(i).strip().replaceFirst("^(rootway_rift.*colour \\w{6})\\w{2}$", "$1"));
        }
        return out;
    }

    @Test
    void eachKindIsDrawnWithItsPanesAndGlowAndANearlySealedRiftWithNothing() {
        // With openSeconds set to 5, the wake rift spawned here closes within the 50-tick loop
        // below.
        Game game = TestGames.start(runDir, "[rifts]\nopenSeconds = 5\n");
        tear(game, 101);
        // The rift reported at 120.50 64.00 100.50 comes from this heart wall. It is the only rift
        // drawn with two panes.
        TestGames.heartWall(game, 120, 65, 100);
        TestGames.run(game, "tp 110.5 64 94", "time set night", "tick 50");
        ServerLevel level = game.server().overworld();
        level.addFreshEntity(RiftEntity.wake(level, new Vec3(90.5, 64, 100), Direction.NORTH));
        level.addFreshEntity(RiftEntity.fracture(level, new Vec3(130.5, 64, 100), Direction.NORTH,
                GlobalPos.of(Level.OVERWORLD, new BlockPos(120, 65, 100))));
        String out = TestGames.run(game, "tick 45", "client");
        // Each kind gets its own pane colour and glow alpha: the tear, the wake at 90.5, and the
        // fracture at 130.5 that is tied to the heart wall at 120 65 100.
        assertEquals(List.of(PANE + "1 quads (4 vertices), colour ffffec", GLOW + "8cff8c33"), drawn(out, "101.50 64.00 100.00"));
        assertEquals(List.of(PANE + "1 quads (4 vertices), colour ffffec", GLOW + "66ff8c33"), drawn(out, "90.50 64.00 100.00"));
        assertEquals(List.of(PANE + "1 quads (4 vertices), colour ffc0ec", GLOW + "8cff8c33"), drawn(out, "130.50 64.00 100.00"));
        assertEquals(List.of(PANE + "2 quads (8 vertices), colour ff80ec", GLOW + "52ff8c33"), drawn(out, "120.50 64.00 100.50"));

        // The tick on which the wake is drawn as "nothing" is not fixed, so the loop only needs it
        // to happen once before the rift is gone and draws nothing at all.
        boolean sealedDrawnAsNothing = false;
        for (int i = 0; i < 50; i++) {
            out = TestGames.run(game, "tick", "client");
            sealedDrawnAsNothing |= drawn(out, "90.50 64.00 100.00").equals(List.of("nothing"));
        }
        assertTrue(sealedDrawnAsNothing);
        assertEquals(List.of(), drawn(out, "90.50 64.00 100.00"));
        assertTrue(game.run("entities 30").contains("kind=fracture localTransition=none phase=dormant"));
        // When dormant, the fracture keeps its pane but with low green and blue, and its glow
        // alpha is 00.
        assertEquals(List.of(PANE + "1 quads (4 vertices), colour ffc012", GLOW + "00ff8c33"), drawn(out, "130.50 64.00 100.00"));

        // Opening overshoots to the 1.08 cap, which the vertex colour carries as full green.
        level.addFreshEntity(RiftEntity.wake(level, new Vec3(80.5, 64, 100), Direction.NORTH));
        // The peak lasts only some ticks, so the eight ticks are ORed together instead of checking
        // one frame.
        boolean overshoot = false;
        for (int i = 0; i < 8; i++) {
            overshoot |= drawn(TestGames.run(game, "tick", "client"), "80.50 64.00 100.00").contains(PANE + "1 quads (4 vertices), colour ffffff");
        }
        assertTrue(overshoot, "opening never reached full green");
        game.stop();
    }

    @Test
    void openRiftsHeartsAndGatesShedParticlesThatDieOnTheirOwn() {
        Game game = TestGames.start(runDir, "[rifts]\nopenSeconds = 5\n");
        TestGames.heartWall(game, 110, 65, 100);
        String out = TestGames.run(game, "tp 105.5 64 95", "time set night", "tick 30", "client");
        // Before any rift is torn, the heart wall alone must already report counts for both of
        // this mod's particle types.
        assertTrue(out.matches("(?s).*\nparticles: \\d+, rootway:pale_mist \\d+, rootway:rift_mote \\d+\n.*"), out);
        tear(game, 101);
        out = TestGames.run(game, "tick 170", "client");
        assertTrue(out.contains(", minecraft:white_ash "), out);
        // After moving 55 blocks away and waiting 61 ticks, the particle count is zero, which
        // shows the particles expire without any cleanup.
        out = TestGames.run(game, "tp 105.5 64 150", "tick 61", "client");
        assertTrue(out.contains("\nparticles: 0\n"), out);
        game.stop();
    }

    @Test
    void veilThickensWhileInsideWithOnePullAndFadesAfterLeaving() {
        // Setting transitionTicks to 40 slows the veil enough for five ticks of steady growth to
        // stay between 0.1 and 0.3.
        Game game = TestGames.start(runDir, "[rifts]\ntransitionTicks = 40\n");
        tear(game, 101);
        TestGames.run(game, "tp 101.5 64 97", "tick 45");
        // The walk of 2.6 blocks south from z 97 ends inside the rift north of the heart.
        // Splitting with limit -1 counts every occurrence of the pull sound, and exactly one is
        // expected.
        String out = game.run("walk 0 2.6");
        assertEquals(1, out.split("client sound rootway:entity.rift.pull at the player", -1).length - 1, out);
        float last = Minecraft.getInstance().veilStrength();
        for (int i = 0; i < 5; i++) {
            assertFalse(game.run("tick").contains("rift.pull"));
            assertTrue(Minecraft.getInstance().veilStrength() > last);
            last = Minecraft.getInstance().veilStrength();
        }
        assertTrue(last > 0.1F && last < 0.3F, "veil " + last);
        // The top byte of the blit colour is the veil strength times 255, rounded. For example,
        // 0.2 gives 51, which is "33000000".
        assertTrue(game.run("client").contains("last blit: rootway:passage" + BLIT + String.format("%02x000000", Math.round(last * 255))));
        // After stepping back out, the veil is fully gone within four ticks, and entering again
        // plays the pull once more.
        TestGames.run(game, "walk 0 -2", "tick 4");
        assertEquals(0.0F, Minecraft.getInstance().veilStrength());
        assertTrue(game.run("walk 0 2").contains("client sound rootway:entity.rift.pull at the player"));
        game.stop();
    }

    @Test
    void enteringAndLeavingTheRootwayShowTheRootwayLoadingScreen() {
        Game game = TestGames.start(runDir, "");
        // Both directions into and out of the Rootway use the mod's screen. It is gone one tick
        // later, and a trip to the Nether keeps the vanilla screen.
        assertTrue(game.run("tp 0.5 100 0.5 rootway:the_rootway").contains("client screen RootwayLoadingScreen (minecraft:overworld -> rootway:the_rootway)"));
        String out = TestGames.run(game, "tick", "client");
        assertTrue(out.contains("screen: RootwayLoadingScreen\n"), out);
        assertTrue(out.contains("last blit: RootwayLoadingScreen" + BLIT + "ffff0000"), out);
        assertTrue(TestGames.run(game, "tick", "client").contains("screen: none"));
        assertTrue(game.run("tp 0.5 64 0.5 minecraft:overworld").contains("client screen RootwayLoadingScreen (rootway:the_rootway -> minecraft:overworld)"));
        game.run("tick 2");
        assertTrue(game.run("tp 0.5 64 0.5 minecraft:the_nether").contains("client screen LevelLoadingScreen (minecraft:overworld -> minecraft:the_nether)"));
        game.stop();
    }

    /** Starts a game in a class loader of its own that cannot see {@code hidden}; returns why the start failed. */
    private Throwable startWithout(String hidden) throws Exception {
        // Rebuilds the class path as URLs. The parent is the platform loader, so game and mod
        // classes load fresh through this loader, and the override hides the file from it.
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(Path.of(entry).toUri().toURL());
        }
        ClassLoader old = Thread.currentThread().getContextClassLoader();
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader()) {
            @Override
            public URL findResource(String name) {
                // Only the single named resource is hidden; every other lookup passes through to
                // the normal one.
                return name.equals(hidden) ? null : super.findResource(name);
            }

            @Override
            public Enumeration<URL> findResources(String name) throws java.io.IOException {
                return name.equals(hidden) ? Collections.emptyEnumeration() : super.findResources(name);
            }
        }) {
            // The context loader is switched as well, so resource lookups that go through the
            // thread reach the loader that hides the file.
            Thread.currentThread().setContextClassLoader(loader);
            // Reflection is needed because Game loaded by this loader is a different class from
            // the Game this test was compiled against.
            Object game = Class.forName(Game.class.getName(), true, loader).getMethod("start", Path.class).invoke(null, runDir);
            game.getClass().getMethod("stop").invoke(game);
            return null;
        } catch (InvocationTargetException e) {
            // The start threw, and its cause is the reported failure. Other exceptions propagate
            // out of the method.
            return e.getCause();
        } finally {
            // The old context loader is restored even on failure, so later tests run with the
            // normal loader.
            Thread.currentThread().setContextClassLoader(old);
        }
    }

    @Test
    void aMissingShaderTextureOrParticleFileFailsTheStart() throws Exception {
        // The list covers one shader, two textures and one particle definition. A start that
        // succeeds returns null, which fails the instanceof check and the assertion.
        for (String file : List.of("shaders/core/rift_screen.vsh", "textures/entity/rift/rift_glow.png", "particles/pale_mist.json",
                "textures/particle/rift_mote.png")) {
            Throwable failure = startWithout("assets/rootway/" + file);
            assertTrue(failure instanceof IllegalStateException && failure.getMessage().contains(file), file + ": " + failure);
        }
    }
}
