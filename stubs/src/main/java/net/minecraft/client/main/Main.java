// Stand-in for the host (game): the console start, the whole game in one process driven by commands on standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * Starts the game (mod loaded, server built, player spawned in the overworld) in the run folder
 * {@code run/} (or the folder given as the first argument, or {@code --gameDir <dir>}), then reads
 * one command a line and prints what happens. Ends on {@code quit} or at the end of input.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        Path runDir = Path.of("run");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) {
                runDir = Path.of(args[++i]);
            } else if (!args[i].startsWith("--")) {
                runDir = Path.of(args[i]);
            }
        }
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        Game game = Game.start(runDir);
        print(out, game.startupReport());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!game.isStopped() && (line = in.readLine()) != null) {
            print(out, game.run(line));
        }
        if (!game.isStopped()) {
            game.stop();
        }
        out.flush();
    }

    private static void print(PrintStream out, String text) {
        if (!text.isEmpty()) {
            out.println(text);
        }
    }
}
