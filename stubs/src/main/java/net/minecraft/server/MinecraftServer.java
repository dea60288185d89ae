// Stand-in for the host (game): the integrated server: one ServerLevel per LevelStem (overworld first), the player list, a main-thread task queue (execute queues; tickServer and runAllTasks run it, so thenAcceptAsync(..., server) lands on the server thread), and the report log the console prints (log/drainLog). WORLD's reports: "sound <id> at <x> <y> <z> (volume <v>, pitch <p>)", "particles <id> x<n> at <x> <y> <z>", "game event <id> at <x> <y> <z>".
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.storage.JsonFiles;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.MapValueInput;
import net.minecraft.world.level.storage.MapValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.jspecify.annotations.Nullable;

public class MinecraftServer implements Executor {
	private final Path worldDir;
	private final RegistryAccess registryAccess;
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final List<String> log = new ArrayList<>();
	private boolean stopped;

	/** A server on the world folder with a level per LevelStem of the access; each level's folder is dimensions/<namespace>/<path>. */
	public MinecraftServer(Path worldDir, RegistryAccess access, long seed) {
		this.worldDir = worldDir;
		this.registryAccess = access;
		List<Holder.Reference<LevelStem>> stems = new ArrayList<>(access.lookupOrThrow(Registries.LEVEL_STEM).listElements().toList());
		stems.sort((a, b) -> Boolean.compare(!a.key().identifier().equals(Level.OVERWORLD.identifier()), !b.key().identifier().equals(Level.OVERWORLD.identifier())));
		for (Holder.Reference<LevelStem> stem : stems) {
			Identifier id = stem.key().identifier();
			ResourceKey<Level> key = id.equals(Level.OVERWORLD.identifier()) ? Level.OVERWORLD
					: id.equals(Level.NETHER.identifier()) ? Level.NETHER : ResourceKey.create(Registries.DIMENSION, id);
			levels.put(key, new ServerLevel(this, key, stem.value(), seed, worldDir.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath())));
		}
	}

	/** The same object every time. */
	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	public @Nullable ServerLevel getLevel(ResourceKey<Level> key) {
		return levels.get(key);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return List.copyOf(levels.values());
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public Path getWorldPath() {
		return worldDir;
	}

	/** The time of day of every level (as `time set`: day 1000, night 13000). */
	public void setDayTime(long dayTime) {
		levels.values().forEach(level -> level.setDayTime(dayTime));
	}

	/** One game tick: queued tasks, every level, then ServerTickEvent.Post. */
	public void tickServer() {
		runAllTasks();
		List.copyOf(levels.values()).forEach(ServerLevel::tick);
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
	}

	@Override
	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** Runs every queued task, also those queued meanwhile. */
	public void runAllTasks() {
		for (Runnable task; (task = tasks.poll()) != null;) {
			task.run();
		}
	}

	/** Runs the remaining tasks, then posts ServerStoppedEvent (once). */
	public void stop() {
		if (!stopped) {
			runAllTasks();
			stopped = true;
			NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
		}
	}

	/** Writes every level and the players (world level.json) to the emptied world folder. */
	public void saveAll() {
		runAllTasks();
		// Unlike the game, which writes its files in place, this first deletes the whole world
		// folder, so nothing from an earlier save is left behind.
		try (var files = Files.exists(worldDir) ? Files.walk(worldDir) : Stream.<Path>empty()) {
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		levels.values().forEach(ServerLevel::save);
		List<Object> players = new ArrayList<>();
		for (ServerPlayer player : playerList.getPlayers()) {
			MapValueOutput out = new MapValueOutput();
			player.save(out);
			players.add(Map.of("dimension", player.level().dimension().identifier().toString(), "name", player.getName().getString(), "data", out.map()));
		}
		JsonFiles.write(worldDir.resolve("level.json"), Map.of("players", players));
	}

	/** Reads what saveAll wrote back into this fresh server: levels, then the players into their levels and the list. */
	@SuppressWarnings("unchecked")
	public void loadAll() {
		if (!(JsonFiles.read(worldDir.resolve("level.json")) instanceof Map<?, ?> world)) {
			return;
		}
		levels.values().forEach(ServerLevel::load);
		for (Object item : (List<?>) world.get("players")) {
			Map<String, Object> entry = (Map<String, Object>) item;
			ServerLevel level = levels.getOrDefault(ResourceKey.create(Registries.DIMENSION, Identifier.parse((String) entry.get("dimension"))), overworld());
			MapValueInput in = new MapValueInput((Map<String, Object>) entry.get("data"));
			ServerPlayer player = new ServerPlayer(this, level, in.read("UUID", UUIDUtil.CODEC).orElseGet(UUID::randomUUID), (String) entry.get("name"));
			player.load(in);
			level.addFreshEntity(player);
			playerList.add(player);
		}
	}

	public void log(String line) {
		synchronized (log) {
			log.add(line);
		}
	}

	/** Takes every line logged since the last call. */
	public List<String> drainLog() {
		synchronized (log) {
			List<String> lines = List.copyOf(log);
			log.clear();
			return lines;
		}
	}
}
