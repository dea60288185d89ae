// Stand-in for the host (game): Util, the background executor and small helpers.
package net.minecraft.util;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class Util {
    private static final AtomicInteger WORKER_COUNT = new AtomicInteger();
    private static final ExecutorService BACKGROUND = Executors.newFixedThreadPool(
            Math.max(1, Math.min(4, Runtime.getRuntime().availableProcessors() - 1)), r -> {
                Thread t = new Thread(r, "Worker-Main-" + WORKER_COUNT.incrementAndGet());
                t.setDaemon(true);
                return t;
            });

    private Util() {
    }

    /** Runs work off the main thread (daemon threads). */
    public static ExecutorService backgroundExecutor() {
        return BACKGROUND;
    }

    /** Shuffles in place (Fisher-Yates) with the given random. */
    public static <T> void shuffle(List<T> list, RandomSource random) {
        for (int i = list.size(); i > 1; i--) {
            int j = random.nextInt(i);
            T t = list.get(i - 1);
            list.set(i - 1, list.get(j));
            list.set(j, t);
        }
    }

    public static <T> T getRandom(List<T> list, RandomSource random) {
        return list.get(random.nextInt(list.size()));
    }

    public static <T> T make(T value, Consumer<? super T> setup) {
        setup.accept(value);
        return value;
    }

    public static <T> T make(Supplier<T> supplier) {
        return supplier.get();
    }

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    public static long getNanos() {
        return System.nanoTime();
    }
}
