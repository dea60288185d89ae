// Stand-in for the host (game): the game in one process (mods, server, player, client) driven by console commands.
package net.minecraft.client.main;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.WorldgenData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;

/**
 * {@link #start(Path)} loads the mods (once per process), reads the configs of {@code runDir},
 * builds the server and spawns the player in the overworld; {@link #run(String)} runs one console
 * command and returns what it printed, then the report lines (overlays, sounds, particles, ...).
 */
public final class Game {
	private final Path runDir;
	private final List<String> startup = new ArrayList<>();
	private MinecraftServer server;
	private ServerPlayer player;
	private boolean stopped, saved;
	private static Game current;

	private Game(Path runDir) {
		this.runDir = runDir;
	}

	/** Stops the game still running in this process, if any (its server posts ServerStoppedEvent), then starts a fresh one: on the world saved in {@code runDir}, if any. */
	public static synchronized Game start(Path runDir) {
		if (current != null) current.stop();
		Game game = current = new Game(runDir);
		ModLoader.load(Dist.CLIENT);
		for (ModContainer mod : ModLoader.mods()) game.startup.add("Loaded mod " + mod.getModId());
		for (String path : ModLoader.loadConfigs(runDir)) game.startup.add("Config value out of range, default kept: " + path);
		game.saved = game.openWorld();
		if (!game.saved) {
			ServerLevel overworld = game.server.overworld();
			game.player = new ServerPlayer(game.server, overworld, "Player");
			game.player.setPos(0.5, 64, 0.5);
			overworld.addFreshEntity(game.player);
			game.server.getPlayerList().add(game.player);
		}
		Minecraft.getInstance().joinWorld(game.server, game.player);
		game.startup.add((game.saved ? "Loaded the saved world; Player in " : "Player spawned in ")
				+ game.level().dimension().identifier() + " at " + pos(game.player.position()));
		game.startup.addAll(game.server.drainLog());
		return game;
	}

	/** A new server on the run folder's world, holding what was saved there; true when that has a player, who becomes the player. */
	private boolean openWorld() {
		server = new MinecraftServer(runDir.resolve("world"), WorldgenData.load(), 0L);
		server.loadAll();
		if (server.getPlayerList().getPlayers().isEmpty()) return false;
		player = server.getPlayerList().getPlayers().getFirst();
		return true;
	}

	public String startupReport() {
		return String.join("\n", startup);
	}

	public MinecraftServer server() {
		return server;
	}

	public ServerPlayer player() {
		return player;
	}

	public boolean isStopped() {
		return stopped;
	}

	/** Stops the server, which posts ServerStoppedEvent. */
	public void stop() {
		if (!stopped) server.stop();
		stopped = true;
	}

	/** One game tick: server, then client. */
	public void tick() {
		server.tickServer();
		Minecraft.getInstance().tick();
	}

	/** Runs one command line; returns its output lines joined by '\n' (blank and '#' lines print nothing). */
	public String run(String commandLine) {
		String line = commandLine.strip();
		if (line.isEmpty() || line.startsWith("#")) return "";
		List<String> out = new ArrayList<>();
		if (stopped) return "The game has stopped";
		try {
			execute(line.split("\\s+"), out);
		} catch (IllegalArgumentException e) {
			out.add(e.getMessage());
		} catch (RuntimeException e) {
			out.add("Error: " + e);
		}
		if (!stopped) out.addAll(server.drainLog());
		return String.join("\n", out);
	}

	private void execute(String[] a, List<String> out) {
		switch (a[0]) {
			case "setblock" -> {
				need(a, 5, "setblock x y z id[prop=value,...]");
				BlockPos at = blockPos(a, 1);
				// The result of setBlock is ignored here, so this always reports a change; the
				// game's /setblock fails with "Could not set the block" when the block is already
				// that state.
				level().setBlock(at, state(join(a, 4)), 3);
				out.add("Changed the block at " + pos(at) + " to " + level().getBlockState(at));
			}
			case "fill" -> fill(a, out);
			case "give" -> {
				need(a, 2, "give id [count]");
				Item item = BuiltInRegistries.ITEM.getValue(id(a[1]));
				if (item == null) throw new IllegalArgumentException("Unknown item '" + a[1] + "'");
				int count = a.length > 2 ? Integer.parseInt(a[2]) : 1;
				if (count < 1) throw new IllegalArgumentException("Count must be at least 1");
				// This replaces whatever the main hand holds and takes no target player; the
				// game's /give names its targets and adds the stack to their inventory, dropping
				// what does not fit.
				player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
				out.add("Gave " + player.getMainHandItem() + " to " + player.getName().getString());
			}
			case "gamemode" -> {
				need(a, 2, "gamemode survival|creative");
				GameType type = GameType.byName(a[1]);
				if (type == null) throw new IllegalArgumentException("Unknown game mode '" + a[1] + "'");
				player.gameMode.changeGameModeForPlayer(type);
				out.add("Set own game mode to " + type.getName());
			}
			case "time" -> {
				need(a, 3, "time set day|night|N");
				if (!a[1].equals("set")) throw new IllegalArgumentException("Usage: time set day|night|N");
				long t = switch (a[2]) {
					// The named times match the game's /time set values.
					case "day" -> 1000;
					case "noon" -> 6000;
					case "night" -> 13000;
					case "midnight" -> 18000;
					default -> Long.parseLong(a[2]);
				};
				server.setDayTime(t);
				out.add("Set the time to " + t);
			}
			case "tick" -> {
				int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
				for (int i = 0; i < n; i++) {
					tick();
					out.addAll(server.drainLog());
				}
				out.add("Ran " + n + " tick(s)");
			}
			case "tp" -> {
				need(a, 4, "tp x y z [dimension]");
				// The optional fifth word picks the dimension here; the game's /tp takes no
				// dimension argument and changes dimension only through /execute in.
				ServerLevel target = a.length > 4 ? server.getLevel(ResourceKey.create(Registries.DIMENSION, id(a[4]))) : level();
				if (target == null) throw new IllegalArgumentException("Unknown dimension '" + a[4] + "'");
				Vec3 p = player.position();
				player.teleportTo(target, coord(a[1], p.x), coord(a[2], p.y), coord(a[3], p.z), player.getYRot(), player.getXRot());
				out.add("Teleported Player to " + pos(player.position()) + " in " + level().dimension().identifier());
			}
			case "walk" -> {
				need(a, 3, "walk dx dz");
				walk(Double.parseDouble(a[1]), Double.parseDouble(a[2]), out);
			}
			case "use" -> {
				need(a, 5, "use x y z face");
				BlockPos at = blockPos(a, 1);
				Direction face = Direction.byName(a[4]);
				if (face == null) throw new IllegalArgumentException("Unknown face '" + a[4] + "'");
				String held = player.getMainHandItem().isEmpty() ? "empty hand" : player.getMainHandItem().toString();
				String before = level().getBlockState(at).toString();
				out.add("Used " + held + " on " + before + " at " + pos(at) + " " + face.getName() + ": "
						+ player.gameMode.useItemOn(level(), at, face));
			}
			case "interact" -> {
				Entity target = near(5).stream().findFirst().orElseThrow(() -> new IllegalArgumentException("No entity within 5 blocks"));
				String described = describe(target);
				out.add("Interacted with " + described + ": " + player.gameMode.interact(target));
			}
			case "break" -> {
				need(a, 4, "break x y z");
				BlockPos at = blockPos(a, 1);
				String before = level().getBlockState(at).toString();
				out.add((player.gameMode.destroyBlock(at) ? "Broke " : "Could not break ") + before + " at " + pos(at));
			}
			case "block" -> {
				need(a, 4, "block x y z");
				BlockPos at = blockPos(a, 1);
				BlockState state = level().getBlockState(at);
				int signal = state.hasAnalogOutputSignal() ? state.getAnalogOutputSignal(level(), at, Direction.NORTH) : 0;
				BlockEntity be = level().getBlockEntity(at);
				out.add(pos(at) + ": " + state + " light=" + state.getLightEmission() + " signal=" + signal
						+ (be == null ? "" : " " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()) + " " + be.saveToJson()));
			}
			case "entities" -> {
				List<Entity> found = near(a.length > 1 ? Double.parseDouble(a[1]) : 16);
				out.add(found.size() + " entities near Player");
				for (Entity e : found) out.add("  " + describe(e));
			}
			case "player" -> out.add("Player in " + level().dimension().identifier() + " at " + pos(player.position())
					+ String.format(Locale.ROOT, " yaw %.1f", player.getYRot()) + " facing " + player.getDirection().getName()
					+ ", " + player.gameMode.getGameModeForPlayer().getName() + ", holding "
					+ (player.getMainHandItem().isEmpty() ? "nothing" : player.getMainHandItem()));
			case "biome" -> {
				need(a, 4, "biome x y z");
				BlockPos at = blockPos(a, 1);
				out.add("Biome at " + pos(at) + ": " + level().getBiome(at).unwrapKey().map(k -> k.identifier().toString()).orElse("?"));
			}
			case "save" -> {
				server.saveAll();
				saved = true;
				out.add("Saved the world to " + server.getWorldPath());
			}
			case "reload" -> {
				if (!saved) throw new IllegalArgumentException("Nothing saved yet: run save first");
				server.stop();
				if (!openWorld()) throw new IllegalStateException("The reloaded world has no player");
				Minecraft.getInstance().joinWorld(server, player);
				out.add("Reloaded the world; Player in " + level().dimension().identifier() + " at " + pos(player.position()));
			}
			case "client" -> out.add(Minecraft.getInstance().clientSummary());
			case "quit", "stop" -> {
				stop();
				out.add("Stopped the game");
			}
			default -> throw new IllegalArgumentException("Unknown command '" + a[0] + "'");
		}
	}

	private void fill(String[] a, List<String> out) {
		need(a, 8, "fill x1 y1 z1 x2 y2 z2 id[...]");
		BlockPos p = blockPos(a, 1), q = blockPos(a, 4);
		BlockState state = state(join(a, 7));
		int changed = 0;
		// This stub sets no limit on the region's volume, so a large box is walked block by block;
		// the game's /fill refuses regions over its block limit.
		for (int x = Math.min(p.getX(), q.getX()); x <= Math.max(p.getX(), q.getX()); x++)
			for (int y = Math.min(p.getY(), q.getY()); y <= Math.max(p.getY(), q.getY()); y++)
				for (int z = Math.min(p.getZ(), q.getZ()); z <= Math.max(p.getZ(), q.getZ()); z++) {
					BlockPos at = new BlockPos(x, y, z);
					if (level().getBlockState(at) != state && level().setBlock(at, state, 3)) changed++;
				}
		out.add("Successfully filled " + changed + " block(s)");
	}

	/** Walks at most 0.2 blocks a tick, ticking the game: steps up one block, falls down onto the ground, stops at walls. */
	private void walk(double dx, double dz, List<String> out) {
		Vec3 start = player.position();
		double tx = start.x + dx, tz = start.z + dz;
		if (dx != 0 || dz != 0) player.setYRot((float) Math.toDegrees(Math.atan2(0.0 - dx, dz)));
		Level from = player.level();
		int ticks = 0;
		while (player.level() == from && !player.isRemoved()) {
			Vec3 p = player.position();
			double d = Math.hypot(tx - p.x, tz - p.z);
			if (d < 1.0E-6) break;
			double s = Math.min(0.2, d), nx = p.x + (tx - p.x) / d * s, nz = p.z + (tz - p.z) / d * s;
			int x = (int) Math.floor(nx), z = (int) Math.floor(nz), y = (int) Math.floor(p.y + 1.0E-6);
			if (solid(x, y, z) || solid(x, y + 1, z)) {
				if (solid(x, y + 1, z) || solid(x, y + 2, z)) {
					out.add("Blocked at " + pos(p));
					break;
				}
				y++;
			} else {
				while (y > from.getMinY() && !solid(x, y - 1, z)) y--;
			}
			player.setPos(nx, y, nz);
			tick();
			ticks++;
			out.addAll(server.drainLog());
		}
		out.add("Walked to " + pos(player.position()) + " in " + level().dimension().identifier() + " in " + ticks + " tick(s)");
	}

	private boolean solid(int x, int y, int z) {
		BlockPos at = new BlockPos(x, y, z);
		return !player.level().getBlockState(at).getCollisionShape(player.level(), at).isEmpty();
	}

	/** Entities within {@code radius} of the player, nearest first. */
	private List<Entity> near(double radius) {
		return level().getEntities(player, new AABB(player.position(), player.position()).inflate(radius),
						e -> e != player && !e.isRemoved() && e.distanceTo(player) <= radius).stream()
				.sorted(Comparator.comparingDouble(e -> e.distanceToSqr(player))).toList();
	}

	/** Type, number, position, and the public enum/boolean/number getters the entity's (mod) class declares, e.g. a rift's kind and phase. */
	private static String describe(Entity e) {
		StringBuilder sb = new StringBuilder(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + " #" + e.getId() + " at " + pos(e.position()));
		Class<?> host = e.getClass();
		while (!host.getName().startsWith("net.minecraft.")) host = host.getSuperclass();
		for (Class<?> c = e.getClass(); c != host; c = c.getSuperclass()) {
			Method[] methods = c.getDeclaredMethods();
			Arrays.sort(methods, Comparator.comparing(Method::getName));
			for (Method m : methods) {
				Class<?> r = m.getReturnType();
				String n = m.getName().replaceFirst("^(get|is)(?=[A-Z])", "");
				if (n.equals(m.getName()) || m.getParameterCount() != 0 || !Modifier.isPublic(m.getModifiers()) || Modifier.isStatic(m.getModifiers())
						|| !(r.isEnum() || r == boolean.class || r == int.class || r == float.class)) continue;
				try {
					if (hasMethod(host, m.getName())) continue; // an override of a host member, not what the mod exposes
					Object v = m.invoke(e);
					sb.append(' ').append(Character.toLowerCase(n.charAt(0))).append(n.substring(1)).append('=')
							.append(v instanceof Enum<?> en ? en.name().toLowerCase(Locale.ROOT) : v);
				} catch (ReflectiveOperationException | RuntimeException x) {
					// not answerable now
				}
			}
		}
		return sb.toString();
	}

	private static boolean hasMethod(Class<?> type, String name) {
		try {
			type.getMethod(name);
			return true;
		} catch (NoSuchMethodException x) {
			return false;
		}
	}

	private ServerLevel level() {
		return player.level();
	}

	private BlockPos blockPos(String[] a, int i) {
		Vec3 p = player.position();
		return BlockPos.containing(coord(a[i], p.x), coord(a[i + 1], p.y), coord(a[i + 2], p.z));
	}

	/** A number, or ~ / ~N relative to the player. */
	private static double coord(String s, double base) {
		// Only absolute and ~ forms are read here; a ^ local coordinate, which game commands
		// accept, fails in Double.parseDouble with a NumberFormatException, which run reports as
		// the message of an IllegalArgumentException.
		return s.startsWith("~") ? base + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0) : Double.parseDouble(s);
	}

	/** {@code id[prop=value,...]}, decoded through BlockState.CODEC. */
	private static BlockState state(String s) {
		java.util.Map<String, Object> plain = new java.util.LinkedHashMap<>(), props = new java.util.LinkedHashMap<>();
		int b = s.indexOf('[');
		plain.put("Name", id(b < 0 ? s : s.substring(0, b)).toString());
		if (b >= 0) {
			for (String kv : s.substring(b + 1, s.length() - (s.endsWith("]") ? 1 : 0)).split(",")) {
				String[] p = kv.split("=", 2);
				if (p.length == 2) props.put(p[0], p[1]);
				else if (!kv.isBlank()) throw new IllegalArgumentException("Expected property=value, got '" + kv + "'");
			}
			plain.put("Properties", props);
		}
		try {
			return BlockState.CODEC.decode(plain);
		} catch (IllegalStateException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	private static Identifier id(String s) {
		Identifier id = Identifier.tryParse(s);
		if (id == null) throw new IllegalArgumentException("Invalid id '" + s + "'");
		return id;
	}

	private static void need(String[] a, int n, String usage) {
		if (a.length < n) throw new IllegalArgumentException("Usage: " + usage);
	}

	private static String join(String[] a, int from) {
		return String.join("", Arrays.copyOfRange(a, from, a.length));
	}

	static String pos(BlockPos p) {
		return p.getX() + " " + p.getY() + " " + p.getZ();
	}

	static String pos(Vec3 p) {
		return String.format(Locale.ROOT, "%.2f %.2f %.2f", p.x, p.y, p.z);
	}
}
