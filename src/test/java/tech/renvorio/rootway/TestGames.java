package tech.renvorio.rootway;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Game;

/** Starts the game in a test's run folder and drives it with console commands. */
public final class TestGames {
    public static Game start(Path runDir, String config) {
        try {
            // The config file is always written, even when empty, so a file left by an earlier
            // start in the same folder is replaced.
            Files.createDirectories(runDir.resolve("config"));
            Files.writeString(runDir.resolve("config/rootway-synced.toml"), config);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Game.start(runDir);
    }

    /** Runs each command and returns everything they printed. */
    public static String run(Game game, String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) {
            out.append(game.run(command)).append('\n');
        }
        return out.toString();
    }

    /** Sets the given heart block at x y z between two pale oak logs along x. */
    public static void anchored(Game game, String heart, int x, int y, int z) {
        // Both anchor logs go in before the heart, so the heart is set with its anchors already in
        // place.
        run(game, "setblock " + (x - 1) + " " + y + " " + z + " minecraft:pale_oak_log[axis=x]",
                "setblock " + (x + 1) + " " + y + " " + z + " minecraft:pale_oak_log[axis=x]",
                "setblock " + x + " " + y + " " + z + " " + heart);
    }

    /** Sets an Ancient Heart (axis x) at x y z in the middle of a 3x3 wall of pale oak logs along x. */
    public static void heartWall(Game game, int x, int y, int z) {
        // Filling the whole 3x3 with logs and then replacing the centre leaves exactly the wall
        // HeartWall.find looks for along X.
        run(game, "fill " + (x - 1) + " " + (y - 1) + " " + z + " " + (x + 1) + " " + (y + 1) + " " + z
                + " minecraft:pale_oak_log[axis=x]", "setblock " + x + " " + y + " " + z + " rootway:ancient_heart[axis=x]");
    }

    private TestGames() {
    }
}
