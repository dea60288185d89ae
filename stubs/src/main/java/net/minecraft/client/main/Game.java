// Stand-in for the host (game): the game in one process (mod loaded, server, player) driven by console commands.
package net.minecraft.client.main;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The game in one process, as in single player: {@link #start(Path)} loads the mods (once per
 * process), reads their configs from the run folder, builds the server with every dimension and
 * spawns the player in the overworld; {@link #run(String)} executes one console command and
 * returns what it printed, followed by the server's report lines (overlay messages, sounds,
 * particles, dimension changes) produced meanwhile.
 */
public final class Game {
    /** Where the player appears in the overworld: on the flat ground, whose top is at y 63. */
    private static final Vec3 SPAWN = new Vec3(0.5, 64, 0.5);
    private static final double WALK_SPEED = 0.2;
    private static final int DEFAULT_ENTITY_RADIUS = 16;

    private final Path runDir;
    private final List<String> startup = new ArrayList<>();
    private MinecraftServer server;
    private ServerPlayer player;
    private boolean stopped;

    private Game(Path runDir) {
        this.runDir = runDir;
    }

    /** Loads the mods, reads configs from {@code runDir/config}, builds the server and spawns the player. */
    public static Game start(Path runDir) {
        Game game = new Game(runDir);
        game.boot();
        return game;
    }

    private void boot() {
        ModLoader.load(Dist.CLIENT);
        for (ModLoader.LoadedMod mod : ModLoader.mods()) {
            startup.add("Loaded mod " + mod.modId());
        }
        for (String corrected : ModLoader.loadConfigs(runDir)) {
            startup.add("Config value reset to default: " + corrected);
        }
        server = new MinecraftServer(runDir.resolve("world"), net.minecraft.data.worldgen.WorldgenData.load(), 0L);
        ServerLevel overworld = server.overworld();
        player = new ServerPlayer(server, overworld, "Player");
        player.setPos(SPAWN.x, SPAWN.y, SPAWN.z);
        overworld.addFreshEntity(player);
        server.getPlayerList().add(player);
        startup.add("Player spawned in " + overworld.dimension().identifier() + " at " + formatPos(player.position()));
        drainReport(startup);
    }

    /** What starting printed: loaded mods, config corrections, the spawn. */
    public String startupReport() {
        return String.join("\n", startup);
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    public Path runDir() {
        return runDir;
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Stops the server (posting ServerStoppedEvent). */
    public void stop() {
        if (!stopped) {
            stopped = true;
            server.stop();
        }
    }

    /** Runs one game tick: the server, then the client. */
    public void tick() {
        server.tickServer();
        tickClient();
    }

    private void tickClient() {
        // Part 9: the client level mirrors the server; until it exists there is nothing to tick.
    }

    /**
     * Executes one command line and returns what it printed (lines separated by '\n', no
     * trailing newline). Blank lines and lines starting with '#' print nothing.
     */
    public String run(String commandLine) {
        List<String> out = new ArrayList<>();
        String line = commandLine.strip();
        if (line.isEmpty() || line.startsWith("#")) {
            return "";
        }
        if (line.startsWith("/")) {
            line = line.substring(1);
        }
        if (stopped) {
            return "The game has stopped";
        }
        String[] args = line.split("\\s+");
        try {
            execute(args, out);
        } catch (CommandException e) {
            out.add(e.getMessage());
        } catch (RuntimeException e) {
            out.add("Error: " + e);
        }
        drainReport(out);
        return String.join("\n", out);
    }

    private void drainReport(List<String> out) {
        if (server != null) {
            out.addAll(server.drainLog());
        }
    }

    private void execute(String[] args, List<String> out) {
        switch (args[0].toLowerCase(Locale.ROOT)) {
            case "setblock" -> setblock(args, out);
            case "fill" -> fill(args, out);
            case "give" -> give(args, out);
            case "gamemode" -> gamemode(args, out);
            case "time" -> time(args, out);
            case "tick" -> tickCommand(args, out);
            case "tp", "teleport" -> tp(args, out);
            case "walk" -> walk(args, out);
            case "use" -> use(args, out);
            case "interact" -> interact(args, out);
            case "break" -> breakBlock(args, out);
            case "block" -> block(args, out);
            case "entities" -> entities(args, out);
            case "player" -> playerInfo(args, out);
            case "biome" -> biome(args, out);
            case "save" -> save(args, out);
            case "reload" -> reload(args, out);
            case "client" -> client(args, out);
            case "quit", "exit", "stop" -> {
                stop();
                out.add("Stopped the game");
            }
            case "help" -> out.add("Commands: setblock, fill, give, gamemode, time set, tick, tp, walk, use, interact,"
                    + " break, block, entities, player, biome, save, reload, client, quit");
            default -> throw new CommandException("Unknown command: " + args[0]);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Commands

    /** {@code setblock x y z id[prop=value,...]} */
    private void setblock(String[] args, List<String> out) {
        expect(args, 5, "setblock <x> <y> <z> <block>");
        BlockPos pos = parseBlockPos(args, 1);
        BlockState state = parseState(joinFrom(args, 4));
        ServerLevel level = level();
        if (!level.setBlock(pos, state, 3)) {
            throw new CommandException("Could not set the block");
        }
        out.add("Changed the block at " + formatPos(pos) + " to " + level.getBlockState(pos));
    }

    /** {@code fill x1 y1 z1 x2 y2 z2 id[...]} */
    private void fill(String[] args, List<String> out) {
        expect(args, 8, "fill <x1> <y1> <z1> <x2> <y2> <z2> <block>");
        BlockPos a = parseBlockPos(args, 1);
        BlockPos b = parseBlockPos(args, 4);
        BlockState state = parseState(joinFrom(args, 7));
        int minX = Math.min(a.getX(), b.getX()), maxX = Math.max(a.getX(), b.getX());
        int minY = Math.min(a.getY(), b.getY()), maxY = Math.max(a.getY(), b.getY());
        int minZ = Math.min(a.getZ(), b.getZ()), maxZ = Math.max(a.getZ(), b.getZ());
        long volume = (long) (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
        if (volume > 32768) {
            throw new CommandException("Too many blocks in the specified area (maximum 32768, specified " + volume + ")");
        }
        ServerLevel level = level();
        int changed = 0;
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (level.getBlockState(pos) != state && level.setBlock(pos, state, 3)) {
                        changed++;
                    }
                }
            }
        }
        if (changed == 0) {
            throw new CommandException("No blocks were filled");
        }
        out.add("Successfully filled " + changed + " block(s) with " + state);
    }

    /** {@code give id [count]}: the stack goes into the main hand. */
    private void give(String[] args, List<String> out) {
        expect(args, 2, "give <item> [count]");
        Identifier id = parseId(args[1]);
        Item item = BuiltInRegistries.ITEM.getValue(id);
        if (item == null) {
            throw new CommandException("Unknown item '" + id + "'");
        }
        int count = args.length > 2 ? parseInt(args[2]) : 1;
        if (count < 1) {
            throw new CommandException("Count must be at least 1");
        }
        ItemStack stack = new ItemStack(item, count);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        out.add("Gave " + player.getMainHandItem() + " to " + player.getName().getString());
    }

    /** {@code gamemode survival|creative|adventure|spectator} */
    private void gamemode(String[] args, List<String> out) {
        expect(args, 2, "gamemode <mode>");
        GameType type = GameType.byName(args[1].toLowerCase(Locale.ROOT));
        if (type == null) {
            throw new CommandException("Unknown game mode '" + args[1] + "'");
        }
        player.gameMode.changeGameModeForPlayer(type);
        out.add("Set own game mode to " + type.getName());
    }

    /** {@code time set day|noon|night|midnight|N} (and {@code time query daytime|gametime}). */
    private void time(String[] args, List<String> out) {
        expect(args, 3, "time set <day|noon|night|midnight|ticks>");
        String op = args[1].toLowerCase(Locale.ROOT);
        if (op.equals("query")) {
            ServerLevel level = level();
            long value = switch (args[2].toLowerCase(Locale.ROOT)) {
                case "daytime" -> level.getDayTime() % 24000L;
                case "gametime" -> level.getGameTime();
                case "day" -> level.getDayTime() / 24000L;
                default -> throw new CommandException("Unknown time query '" + args[2] + "'");
            };
            out.add("The time is " + value);
            return;
        }
        if (!op.equals("set") && !op.equals("add")) {
            throw new CommandException("Usage: time set <day|noon|night|midnight|ticks>");
        }
        long ticks = switch (args[2].toLowerCase(Locale.ROOT)) {
            case "day" -> 1000L;
            case "noon" -> 6000L;
            case "night" -> 13000L;
            case "midnight" -> 18000L;
            default -> parseTime(args[2]);
        };
        long result = 0;
        for (ServerLevel level : server.getAllLevels()) {
            long value = op.equals("add") ? level.getDayTime() + ticks : ticks;
            level.setDayTime(value);
            result = value;
        }
        out.add("Set the time to " + result);
    }

    /** {@code tick N}: N game ticks, server then client. */
    private void tickCommand(String[] args, List<String> out) {
        int n = args.length > 1 ? parseInt(args[1]) : 1;
        if (n < 0) {
            throw new CommandException("Tick count must not be negative");
        }
        for (int i = 0; i < n; i++) {
            tick();
            drainReport(out);
        }
        out.add("Ran " + n + " tick(s)");
    }

    /** {@code tp x y z [dimension]} */
    private void tp(String[] args, List<String> out) {
        expect(args, 4, "tp <x> <y> <z> [dimension]");
        ServerLevel target = level();
        if (args.length > 4) {
            Identifier id = parseId(args[4]);
            target = server.getLevel(ResourceKey.create(Registries.DIMENSION, id));
            if (target == null) {
                throw new CommandException("Unknown dimension '" + id + "'");
            }
        }
        Vec3 pos = parseVec3(args, 1);
        player.teleportTo(target, pos.x, pos.y, pos.z, player.getYRot(), player.getXRot());
        out.add("Teleported " + player.getName().getString() + " to " + formatPos(player.position())
                + (args.length > 4 ? " in " + player.level().dimension().identifier() : ""));
    }

    /** {@code walk dx dz}: walks there at most 0.2 blocks a tick, ticking the game each step. */
    private void walk(String[] args, List<String> out) {
        expect(args, 3, "walk <dx> <dz>");
        double dx = parseDouble(args[1]);
        double dz = parseDouble(args[2]);
        Vec3 start = player.position();
        double targetX = start.x + dx;
        double targetZ = start.z + dz;
        if (dx != 0 || dz != 0) {
            player.setYRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        }
        int ticks = 0;
        String blocked = null;
        Level startLevel = player.level();
        while (true) {
            if (player.level() != startLevel || player.isRemoved()) {
                break; // carried elsewhere (a rift or a gate): the walk ends there
            }
            Vec3 pos = player.position();
            double rx = targetX - pos.x;
            double rz = targetZ - pos.z;
            double dist = Math.sqrt(rx * rx + rz * rz);
            if (dist < 1.0E-6) {
                break;
            }
            double step = Math.min(WALK_SPEED, dist);
            double nx = pos.x + rx / dist * step;
            double nz = pos.z + rz / dist * step;
            Double ny = groundAt(player.level(), nx, pos.y, nz);
            if (ny == null) {
                blocked = "Blocked at " + formatPos(pos);
                break;
            }
            player.setPos(nx, ny, nz);
            tick();
            ticks++;
            drainReport(out);
        }
        if (blocked != null) {
            out.add(blocked);
        }
        out.add("Walked to " + formatPos(player.position()) + " in " + ticks + " tick(s)"
                + (player.level() != startLevel ? " (now in " + player.level().dimension().identifier() + ")" : ""));
    }

    /**
     * Where the feet end up when stepping to (x, z) from height y: one block up onto a step, or
     * down onto the ground below (falling at most to the bottom of the world); null when a wall
     * stands in the way.
     */
    private Double groundAt(Level level, double x, double y, double z) {
        int bx = (int) Math.floor(x);
        int bz = (int) Math.floor(z);
        int feet = (int) Math.floor(y + 1.0E-6);
        if (solid(level, bx, feet, bz) || solid(level, bx, feet + 1, bz)) {
            // A one-block step up needs the two blocks above it free.
            if (!solid(level, bx, feet + 1, bz) && !solid(level, bx, feet + 2, bz)) {
                return (double) (feet + 1);
            }
            return null;
        }
        int floor = feet;
        int minY = level.getMinY();
        while (floor > minY && !solid(level, bx, floor - 1, bz)) {
            floor--;
        }
        return floor > minY ? (double) floor : y;
    }

    private static boolean solid(Level level, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }

    /** {@code use x y z face}: right-clicks that face of the block with the main-hand item. */
    private void use(String[] args, List<String> out) {
        expect(args, 5, "use <x> <y> <z> <face>");
        BlockPos pos = parseBlockPos(args, 1);
        Direction face = Direction.byName(args[4].toLowerCase(Locale.ROOT));
        if (face == null) {
            throw new CommandException("Unknown face '" + args[4] + "' (down, up, north, south, west, east)");
        }
        ServerLevel level = level();
        ItemStack held = player.getMainHandItem().copy();
        BlockState before = level.getBlockState(pos);
        InteractionResult result = player.gameMode.useItemOn(level, pos, face);
        out.add("Used " + (held.isEmpty() ? "empty hand" : held.toString()) + " on " + before + " at "
                + formatPos(pos) + " (" + face.getName() + "): " + result);
    }

    /** {@code interact}: right-clicks the nearest entity within 5 blocks. */
    private void interact(String[] args, List<String> out) {
        ServerLevel level = level();
        Vec3 eyes = player.position();
        AABB box = new AABB(eyes.x - 5, eyes.y - 5, eyes.z - 5, eyes.x + 5, eyes.y + 5, eyes.z + 5);
        Optional<Entity> nearest = level.getEntities(player, box, e -> e != player && !e.isRemoved()).stream()
                .filter(e -> e.distanceTo(player) <= 5.0)
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(player)));
        if (nearest.isEmpty()) {
            throw new CommandException("No entity within 5 blocks");
        }
        Entity target = nearest.get();
        String described = describeEntity(target);
        InteractionResult result = player.gameMode.interact(target);
        out.add("Interacted with " + described + ": " + result);
    }

    /** {@code break x y z}: the player breaks the block. */
    private void breakBlock(String[] args, List<String> out) {
        expect(args, 4, "break <x> <y> <z>");
        BlockPos pos = parseBlockPos(args, 1);
        ServerLevel level = level();
        BlockState before = level.getBlockState(pos);
        boolean broken = player.gameMode.destroyBlock(pos);
        out.add(broken ? "Broke " + before + " at " + formatPos(pos)
                : "Could not break " + before + " at " + formatPos(pos));
    }

    /** {@code block x y z}: state, light level, comparator signal and block entity data. */
    private void block(String[] args, List<String> out) {
        expect(args, 4, "block <x> <y> <z>");
        BlockPos pos = parseBlockPos(args, 1);
        ServerLevel level = level();
        BlockState state = level.getBlockState(pos);
        int signal = state.hasAnalogOutputSignal() ? state.getAnalogOutputSignal(level, pos, Direction.NORTH) : 0;
        StringBuilder sb = new StringBuilder();
        sb.append(formatPos(pos)).append(": ").append(state)
                .append(" light=").append(state.getLightEmission())
                .append(" signal=").append(signal);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity != null) {
            sb.append(" entity=").append(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType()))
                    .append(' ').append(blockEntity.saveToJson());
        }
        out.add(sb.toString());
    }

    /** {@code entities [radius]}: entities near the player with what the mod exposes. */
    private void entities(String[] args, List<String> out) {
        int radius = args.length > 1 ? parseInt(args[1]) : DEFAULT_ENTITY_RADIUS;
        ServerLevel level = level();
        Vec3 p = player.position();
        AABB box = new AABB(p.x - radius, p.y - radius, p.z - radius, p.x + radius, p.y + radius, p.z + radius);
        List<Entity> found = new ArrayList<>(level.getEntities(player, box,
                e -> e != player && !e.isRemoved() && e.distanceTo(player) <= radius));
        found.sort(Comparator.comparingDouble(e -> e.distanceToSqr(player)));
        out.add(found.size() + " entit" + (found.size() == 1 ? "y" : "ies") + " within " + radius + " blocks");
        for (Entity entity : found) {
            out.add("  " + describeEntity(entity));
        }
    }

    /** {@code player}: dimension, position, yaw, game mode and main-hand stack. */
    private void playerInfo(String[] args, List<String> out) {
        ItemStack held = player.getMainHandItem();
        out.add(player.getName().getString() + " in " + player.level().dimension().identifier()
                + " at " + formatPos(player.position())
                + " yaw " + String.format(Locale.ROOT, "%.1f", player.getYRot())
                + " facing " + player.getDirection().getName()
                + ", " + player.gameMode.getGameModeForPlayer().getName()
                + ", holding " + (held.isEmpty() ? "nothing" : held.toString()));
    }

    /** {@code biome x y z} */
    private void biome(String[] args, List<String> out) {
        expect(args, 4, "biome <x> <y> <z>");
        BlockPos pos = parseBlockPos(args, 1);
        Holder<Biome> biome = level().getBiome(pos);
        String name = biome.unwrapKey().map(k -> k.identifier().toString()).orElse("[unregistered biome]");
        out.add("Biome at " + formatPos(pos) + " in " + level().dimension().identifier() + ": " + name);
    }

    /** {@code save}: writes the world folder (HOST part 8). */
    private void save(String[] args, List<String> out) {
        server.saveAll();
        out.add("Saved the world to " + runDir.resolve("world"));
    }

    /** {@code reload}: reads the world folder back into fresh objects (HOST part 8). */
    private void reload(String[] args, List<String> out) {
        server.saveAll();
        server.stop();
        ModLoader.loadConfigs(runDir);
        server = new MinecraftServer(runDir.resolve("world"), net.minecraft.data.worldgen.WorldgenData.load(), 0L);
        server.loadAll();
        player = server.getPlayerList().getPlayers().isEmpty() ? null : server.getPlayerList().getPlayers().getFirst();
        if (player == null) {
            throw new CommandException("The reloaded world has no player");
        }
        out.add("Reloaded the world from " + runDir.resolve("world") + "; player in "
                + player.level().dimension().identifier() + " at " + formatPos(player.position()));
    }

    /** {@code client}: the client view (HOST part 9). */
    private void client(String[] args, List<String> out) {
        out.add("Client: not available yet (HOST part 9)");
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    private ServerLevel level() {
        return (ServerLevel) player.level();
    }

    /** One entity: type id, number, position, and the mod's exposed state (enum/boolean/number getters). */
    private static String describeEntity(Entity entity) {
        StringBuilder sb = new StringBuilder();
        sb.append(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()))
                .append(" #").append(entity.getId())
                .append(" at ").append(formatPos(entity.position()));
        List<String> exposed = exposedState(entity);
        if (!exposed.isEmpty()) {
            sb.append(' ').append(exposed);
        }
        return sb.toString();
    }

    /**
     * The values of public no-argument {@code getX()}/{@code isX()} methods that the entity's own
     * (non-host) classes declare and that return an enum, a boolean, a number or a string: for a
     * rift, its kind and phase.
     */
    private static List<String> exposedState(Entity entity) {
        List<String> values = new ArrayList<>();
        for (Class<?> type = entity.getClass(); type != null && !isHostClass(type); type = type.getSuperclass()) {
            Method[] methods = type.getDeclaredMethods();
            java.util.Arrays.sort(methods, Comparator.comparing(Method::getName));
            for (Method method : methods) {
                if (!Modifier.isPublic(method.getModifiers()) || Modifier.isStatic(method.getModifiers())
                        || method.getParameterCount() != 0 || method.isSynthetic() || method.isBridge()) {
                    continue;
                }
                String name = method.getName();
                String property;
                if (name.startsWith("get") && name.length() > 3) {
                    property = name.substring(3);
                } else if (name.startsWith("is") && name.length() > 2) {
                    property = name.substring(2);
                } else {
                    continue;
                }
                Class<?> r = method.getReturnType();
                boolean simple = r.isEnum() || r == boolean.class || r == Boolean.class || r == String.class
                        || (r.isPrimitive() && r != void.class) || Number.class.isAssignableFrom(r);
                if (!simple) {
                    continue;
                }
                try {
                    Object value = method.invoke(entity);
                    String key = Character.toLowerCase(property.charAt(0)) + property.substring(1);
                    values.add(key + "=" + (value instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : value));
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // A getter that cannot answer right now is left out.
                }
            }
        }
        return values;
    }

    private static boolean isHostClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("net.minecraft.") || name.startsWith("com.mojang.") || name.startsWith("net.neoforged.")
                || name.startsWith("java.");
    }

    /** Parses {@code id[prop=value,...]} into a block state. */
    public static BlockState parseState(String text) {
        String idText = text;
        String props = null;
        int bracket = text.indexOf('[');
        if (bracket >= 0) {
            if (!text.endsWith("]")) {
                throw new CommandException("Unclosed properties in '" + text + "'");
            }
            idText = text.substring(0, bracket);
            props = text.substring(bracket + 1, text.length() - 1);
        }
        Identifier id = parseId(idText);
        Block block = BuiltInRegistries.BLOCK.getValue(id);
        if (block == null) {
            throw new CommandException("Unknown block type '" + id + "'");
        }
        BlockState state = block.defaultBlockState();
        if (props != null && !props.isBlank()) {
            for (String pair : props.split(",")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    throw new CommandException("Expected property=value in '" + pair + "'");
                }
                String name = pair.substring(0, eq).strip();
                String value = pair.substring(eq + 1).strip();
                Property<?> property = block.getStateDefinition().getProperty(name);
                if (property == null) {
                    throw new CommandException("Block " + id + " does not have property '" + name + "'");
                }
                state = withValue(state, property, value, id);
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value, Identifier id) {
        Optional<T> parsed = property.getValue(value);
        if (parsed.isEmpty()) {
            throw new CommandException("Block " + id + " does not accept '" + value + "' for " + property.getName() + " property");
        }
        return state.setValue(property, parsed.get());
    }

    private static Identifier parseId(String text) {
        Identifier id = Identifier.tryParse(text);
        if (id == null) {
            throw new CommandException("Invalid id '" + text + "'");
        }
        return id;
    }

    private BlockPos parseBlockPos(String[] args, int from) {
        Vec3 base = player.position();
        return new BlockPos(
                (int) Math.floor(coordinate(args[from], base.x, true)),
                (int) Math.floor(coordinate(args[from + 1], base.y, true)),
                (int) Math.floor(coordinate(args[from + 2], base.z, true)));
    }

    private Vec3 parseVec3(String[] args, int from) {
        Vec3 base = player.position();
        return new Vec3(
                coordinate(args[from], base.x, false, true),
                coordinate(args[from + 1], base.y, false, false),
                coordinate(args[from + 2], base.z, false, true));
    }

    private static double coordinate(String text, double base, boolean block) {
        return coordinate(text, base, block, false);
    }

    /** A coordinate: a number, or {@code ~}/{@code ~N} relative to the player. Whole x/z numbers are centred for positions. */
    private static double coordinate(String text, double base, boolean block, boolean centre) {
        if (text.startsWith("~")) {
            double offset = text.length() > 1 ? parseDouble(text.substring(1)) : 0;
            return base + offset;
        }
        double value = parseDouble(text);
        if (!block && centre && !text.contains(".")) {
            value += 0.5;
        }
        return value;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new CommandException("Expected a whole number, got '" + text + "'");
        }
    }

    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new CommandException("Expected a number, got '" + text + "'");
        }
    }

    /** A time: ticks, or with a unit suffix d (days), s (seconds), t (ticks). */
    private static long parseTime(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        double factor = 1;
        if (lower.endsWith("d")) {
            factor = 24000;
            lower = lower.substring(0, lower.length() - 1);
        } else if (lower.endsWith("s")) {
            factor = 20;
            lower = lower.substring(0, lower.length() - 1);
        } else if (lower.endsWith("t")) {
            lower = lower.substring(0, lower.length() - 1);
        }
        long ticks = Math.round(parseDouble(lower) * factor);
        if (ticks < 0) {
            throw new CommandException("Time must not be negative");
        }
        return ticks;
    }

    private static void expect(String[] args, int min, String usage) {
        if (args.length < min) {
            throw new CommandException("Usage: " + usage);
        }
    }

    private static String joinFrom(String[] args, int from) {
        return String.join("", java.util.Arrays.copyOfRange(args, from, args.length));
    }

    static String formatPos(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    static String formatPos(Vec3 pos) {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", pos.x, pos.y, pos.z);
    }

    /** A command that failed, with the message the console prints. */
    static final class CommandException extends RuntimeException {
        CommandException(String message) {
            super(message);
        }
    }
}
