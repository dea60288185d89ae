// Stand-in for the host (game): Util, the background executor and shuffling.
package net.minecraft.util;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Util {
	/**
	 * The game sizes its pool by processor count.
	 */
	private static final ExecutorService BACKGROUND = Executors.newFixedThreadPool(2, r -> {
		Thread t = new Thread(r, "Worker-Main");
		t.setDaemon(true);
		return t;
	});

	/** Runs work off the main thread (daemon threads). */
	public static ExecutorService backgroundExecutor() {
		return BACKGROUND;
	}

	/** Fisher-Yates, in place. */
	public static <T> void shuffle(List<T> list, RandomSource random) {
		for (int i = list.size(); i > 1; i--) {
			Collections.swap(list, i - 1, random.nextInt(i));
		}
	}
}
