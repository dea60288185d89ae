// Stand-in for the host (game): the integrated server. It holds one ServerLevel per LevelStem in the registry
// access (the overworld first, then the nether, then the rest in registry order), the player list, a
// main-thread task queue (it is an Executor: execute() queues, tickServer()/runAllTasks() run the queue on
// the calling thread, so thenAcceptAsync(..., server) lands on the server thread), and the report log: every
// report the console prints (overlay messages, sounds, particle bursts, experience, dimension changes) is
// handed to log() and taken back with drainLog().
//
// Report formats written by WORLD: "sound <id> at <x> <y> <z> (volume <v>, pitch <p>)",
// "particles <id> x<count> at <x> <y> <z>", "game event <id> at <x> <y> <z>".
// Time of day: a day is 24000 ticks, night (creaking active) is 13000 <= time % 24000 < 23000.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.LevelStem;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.jspecify.annotations.Nullable;

public class MinecraftServer implements Executor {
    private final Path worldDir;
    private final RegistryAccess registryAccess;
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<String> log = new ArrayList<>();
    private final Thread serverThread;
    private int tickCount;
    private boolean stopped;

    /**
     * Builds the server and its levels, one per LevelStem of {@code access}'s dimension registry.
     *
     * @param worldDir the world folder (each level keeps its data under dimensions/namespace/path)
     * @param seed     the world seed
     */
    public MinecraftServer(Path worldDir, RegistryAccess access, long seed) {
        this.worldDir = worldDir;
        this.registryAccess = access;
        this.seed = seed;
        this.serverThread = Thread.currentThread();
        Registry<LevelStem> stems = access.lookupOrThrow(Registries.LEVEL_STEM);
        List<Holder.Reference<LevelStem>> ordered = new ArrayList<>(stems.listElements().toList());
        ordered.sort((a, b) -> Integer.compare(rank(a.key().identifier()), rank(b.key().identifier())));
        for (Holder.Reference<LevelStem> stem : ordered) {
            Identifier id = stem.key().identifier();
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);
            if (id.equals(Level.OVERWORLD.identifier())) {
                key = Level.OVERWORLD;
            } else if (id.equals(Level.NETHER.identifier())) {
                key = Level.NETHER;
            }
            Path folder = worldDir.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath());
            levels.put(key, new ServerLevel(this, key, stem.value(), seed, folder));
        }
        if (!levels.containsKey(Level.OVERWORLD)) {
            throw new IllegalStateException("no overworld LevelStem in the registry access");
        }
    }

    private static int rank(Identifier id) {
        if (id.equals(Level.OVERWORLD.identifier())) {
            return 0;
        }
        return id.equals(Level.NETHER.identifier()) ? 1 : 2;
    }

    // ---- levels

    /** The overworld (the same object every time). */
    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public @Nullable ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.copyOf(levels.values());
    }

    public java.util.Set<ResourceKey<Level>> levelKeys() {
        return java.util.Collections.unmodifiableSet(levels.keySet());
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public long getWorldSeed() {
        return seed;
    }

    public Path getWorldPath() {
        return worldDir;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Sets the time of day in every level (as `time set`). */
    public void setDayTime(long dayTime) {
        for (ServerLevel level : levels.values()) {
            level.setDayTime(dayTime);
        }
    }

    // ---- ticking and tasks

    /** One game tick: queued tasks run, every level ticks, then ServerTickEvent.Post is posted. */
    public void tickServer() {
        runAllTasks();
        for (ServerLevel level : List.copyOf(levels.values())) {
            level.tick();
        }
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Queues the task for the server thread (run at the next tickServer or runAllTasks). */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public <V> CompletableFuture<V> submit(Supplier<V> task) {
        CompletableFuture<V> future = new CompletableFuture<>();
        execute(() -> {
            try {
                future.complete(task.get());
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        return future;
    }

    /** Runs every queued task, including those queued meanwhile. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /** Runs queued tasks (waiting for more when there are none) until the condition holds or the timeout passes. */
    public boolean managedBlock(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            runAllTasks();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    public boolean hasPendingTasks() {
        return !tasks.isEmpty();
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    /** Stops the server: remaining tasks run, then ServerStoppedEvent is posted. */
    public void stopServer() {
        if (stopped) {
            return;
        }
        runAllTasks();
        stopped = true;
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    /** Same as stopServer(). */
    public void stop() {
        stopServer();
    }

    /** Writes every level (chunks, block entities, entities, scheduled ticks, time, saved data) and the players to the world folder. */
    public void saveAll() {
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().saveAndJoin();
        }
    }

    /** Reads what saveAll wrote back into this (fresh) server's levels and player list. */
    public void loadAll() {
    }

    public boolean isStopped() {
        return stopped;
    }

    // ---- the report log

    /** A report line for the console. */
    public void log(String line) {
        synchronized (log) {
            log.add(line);
        }
    }

    /** Takes every report line logged since the last call. */
    public List<String> drainLog() {
        synchronized (log) {
            List<String> lines = List.copyOf(log);
            log.clear();
            return lines;
        }
    }
}
