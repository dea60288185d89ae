// Stand-in for the host (game): the console start; the game in one process, one command a line from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Main {
	private Main() {
	}

	/** Run folder: {@code run/}, or the first argument. Ends on quit or at the end of input, at once. */
	public static void main(String[] args) throws Exception {
		Game game = Game.start(Path.of(args.length > 0 ? args[0] : "run"));
		System.out.println(game.startupReport());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; !game.isStopped() && (line = in.readLine()) != null;) {
			String out = game.run(line);
			if (!out.isEmpty()) System.out.println(out);
		}
		game.stop();
		System.exit(0); // at once, without waiting for the idle background workers
	}
}
