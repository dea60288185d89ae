// Stand-in for the host (game): a server level. Chunks are made on first access (getChunk(x, z) or a block read/write; never getChunk(x, z, status, false)): terrain first, features once the 8 neighbours have terrain; while generating, block access gives a chunk terrain only. setBlock runs the old block's removal effects (block entity preRemoveSideEffects, affectNeighborsAfterRemoval), keeps block entities in step, runs onPlace and (unless UPDATE_KNOWN_SHAPE) the neighbours' updateShape. A tick: time, due block ticks, entities, block entity tickers. Sounds, particle bursts and game events go to the server log. Saved to <folder>: level.json, chunks.json, block_entities.json, entities.json, data/.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.chunk.storage.ChunkSerializer;
import net.minecraft.world.level.chunk.storage.JsonFiles;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.DimensionDataStorage;
import net.minecraft.world.level.storage.MapValueInput;
import net.minecraft.world.level.storage.MapValueOutput;
import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level implements WorldGenLevel {
	private final MinecraftServer server;
	private final long seed;
	private final Path folder;
	private final ServerChunkCache chunkSource;
	private final Map<Long, ChunkAccess> chunks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private final Map<ScheduledTick, Long> scheduledTicks = new LinkedHashMap<>();
	private final PoiManager poiManager = new PoiManager();
	private final DimensionDataStorage dataStorage;
	private int generating;

	private record ScheduledTick(BlockPos pos, Block block) {
	}

	/** {@code folder}: the level's folder in the world folder. */
	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, LevelStem stem, long seed, Path folder) {
		super(dimension, stem.type(), server.registryAccess(), false);
		this.server = server;
		this.seed = seed;
		this.folder = folder;
		this.chunkSource = new ServerChunkCache(this, stem.generator());
		this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
	}

	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public ServerLevel getLevel() {
		return this;
	}

	@Override
	public long getSeed() {
		return seed;
	}

	public ServerChunkCache getChunkSource() {
		return chunkSource;
	}

	public PoiManager getPoiManager() {
		return poiManager;
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	// ---- chunks

	public ChunkAccess getChunk(int chunkX, int chunkZ) {
		return getChunk(chunkX, chunkZ, ChunkStatus.FULL, true);
	}

	public ChunkAccess getChunk(BlockPos pos) {
		return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
	}

	/** With load false nothing is made, and a chunk not yet at the status gives null. */
	public synchronized @Nullable ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
		if (load) {
			return status.isOrAfter(ChunkStatus.FEATURES) ? full(x, z) : terrain(x, z);
		}
		ChunkAccess chunk = chunks.get(ChunkPos.pack(x, z));
		return chunk != null && chunk.status.isOrAfter(status) ? chunk : null;
	}

	@Override
	public boolean hasChunk(int x, int z) {
		return getChunk(x, z, ChunkStatus.FULL, false) != null;
	}

	/** Entities load with their chunk: true once it is fully generated. */
	public boolean areEntitiesLoaded(long packed) {
		return hasChunk((int) packed, (int) (packed >> 32));
	}

	/** Host: a fresh empty chunk whose writes keep the POIs in step. */
	public ChunkAccess newChunk(ChunkPos pos) {
		return new ChunkAccess(pos, getMinY(), getHeight(), poiManager::onBlockChanged);
	}

	private ChunkAccess terrain(int x, int z) {
		ChunkAccess chunk = chunks.get(ChunkPos.pack(x, z));
		if (chunk == null) {
			chunk = newChunk(new ChunkPos(x, z));
			chunks.put(ChunkPos.pack(x, z), chunk);
			generating++;
			try {
				chunkSource.getGenerator().buildTerrain(this, chunk);
			} finally {
				generating--;
			}
			chunk.status = ChunkStatus.NOISE;
		}
		return chunk;
	}

	private ChunkAccess full(int x, int z) {
		ChunkAccess chunk = terrain(x, z);
		if (!chunk.status.isOrAfter(ChunkStatus.FEATURES)) {
			for (int i = 0; i < 9; i++) {
				terrain(x + i % 3 - 1, z + i / 3 - 1);
			}
			chunk.status = ChunkStatus.FEATURES;
			generating++;
			try {
				chunkSource.getGenerator().applyFeatures(this, chunk);
			} finally {
				generating--;
			}
			chunk.status = ChunkStatus.FULL;
		}
		return chunk;
	}

	/** The chunk a block access touches: terrain only while generating, else full. */
	private synchronized ChunkAccess chunkAt(int x, int z) {
		return generating > 0 ? terrain(x >> 4, z >> 4) : full(x >> 4, z >> 4);
	}

	// ---- blocks

	@Override
	public BlockState getBlockState(BlockPos pos) {
		// Air outside the build range here; the game gives void air.
		return isOutsideBuildHeight(pos.getY()) ? Blocks.AIR.defaultBlockState() : chunkAt(pos.getX(), pos.getZ()).getBlockState(pos);
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		if (isOutsideBuildHeight(pos.getY())) {
			return false;
		}
		pos = pos.immutable();
		ChunkAccess chunk = chunkAt(pos.getX(), pos.getZ());
		BlockState old = chunk.getBlockState(pos);
		if (old == state) {
			return false;
		}
		boolean moved = (flags & 64) != 0;
		boolean blockChanged = old.getBlock() != state.getBlock();
		BlockEntity oldEntity = blockEntities.get(pos);
		if (oldEntity != null && (blockChanged || !state.hasBlockEntity())) {
			oldEntity.preRemoveSideEffects(pos, old);
			blockEntities.remove(pos);
			oldEntity.setRemoved();
		}
		chunk.setBlockState(pos, state);
		if (blockChanged) {
			old.affectNeighborsAfterRemoval(this, pos, moved);
		}
		if (chunk.getBlockState(pos) != state) {
			return true;
		}
		if (blockEntities.get(pos) != null) {
			blockEntities.get(pos).setBlockState(state);
		} else if (state.hasBlockEntity()) {
			getBlockEntity(pos);
		}
		state.onPlace(this, pos, old, moved);
		// Flags 1 and 2 are ignored here: no neighbour gets neighborChanged and nothing is sent to
		// clients, unlike the game. Only this shape pass runs, and only into neighbours whose
		// chunk is already held.
		if ((flags & 16) == 0 && recursionLeft > 0) {
			for (Direction direction : Direction.values()) {
				BlockPos near = pos.relative(direction);
				if (!isOutsideBuildHeight(near.getY()) && chunks.containsKey(ChunkPos.pack(near.getX() >> 4, near.getZ() >> 4))) {
					BlockState neighbour = getBlockState(near);
					BlockState updated = neighbour.updateShape(this, this, near, direction.getOpposite(), pos, getBlockState(pos), random);
					if (updated != neighbour) {
						setBlock(near, updated, flags & ~64, recursionLeft - 1);
					}
				}
			}
		}
		return true;
	}

	/** Made on the spot when the block has one and none is held yet. */
	@Override
	public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
		// No thread check here; the game's server level gives null to callers off its own thread.
		BlockEntity entity = blockEntities.get(pos);
		BlockState state = entity != null || isOutsideBuildHeight(pos.getY()) ? null : getBlockState(pos);
		if (state != null && state.hasBlockEntity() && state.getBlock() instanceof EntityBlock block) {
			entity = block.newBlockEntity(pos.immutable(), state);
			if (entity != null) {
				entity.setLevel(this);
				blockEntities.put(pos.immutable(), entity);
			}
		}
		return entity;
	}

	@Override
	public void scheduleTick(BlockPos pos, Block block, int delay) {
		scheduledTicks.putIfAbsent(new ScheduledTick(pos.immutable(), block), gameTime + delay);
	}

	/** One game tick: chunks within 2 of each player made full (a view distance of 2), time, due block ticks (in due order), entities, block entity tickers. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void tick() {
		for (Entity player : getAllEntities()) {
			for (int i = 0; player instanceof ServerPlayer && i < 25; i++) {
				getChunk((player.blockPosition().getX() >> 4) + i % 5 - 2, (player.blockPosition().getZ() >> 4) + i / 5 - 2);
			}
		}
		gameTime++;
		// Always advances here, whatever the daylight-cycle game rule says, unlike the game.
		dayTime++;
		List<Map.Entry<ScheduledTick, Long>> due = new ArrayList<>(scheduledTicks.entrySet().stream().filter(e -> e.getValue() <= gameTime).toList());
		due.sort(Map.Entry.comparingByValue());
		due.forEach(e -> scheduledTicks.remove(e.getKey()));
		for (Map.Entry<ScheduledTick, Long> entry : due) {
			BlockState state = getBlockState(entry.getKey().pos());
			if (state.is(entry.getKey().block())) {
				state.tick(this, entry.getKey().pos(), random);
			}
		}
		// Unlike the game's level tick, no fluid ticks, random block ticks or block events run
		// here.
		tickEntities();
		for (BlockEntity entity : List.copyOf(blockEntities.values())) {
			BlockState state = getBlockState(entity.getBlockPos());
			if (!entity.isRemoved() && state.getBlock() instanceof EntityBlock block) {
				BlockEntityTicker ticker = block.getTicker(this, state, entity.getType());
				if (ticker != null) {
					ticker.tick(this, entity.getBlockPos(), state, entity);
				}
			}
		}
	}

	@Override
	public int getHeight(Heightmap.Types type, int x, int z) {
		// A missing chunk is generated here, where the game's level answers its minimum Y without
		// loading one.
		return chunkAt(x, z).getHeight(type, x, z);
	}

	@Override
	public Holder<Biome> getBiome(BlockPos pos) {
		// The cell is read straight from quarter coordinates, without the seeded zoom by which the
		// game blurs biome borders, and a missing biome gives plains.
		Holder<Biome> biome = chunkAt(pos.getX(), pos.getZ()).getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2);
		return biome != null ? biome : registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.PLAINS);
	}

	// ---- reports

	@Override
	public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
		// No player hears it here, unlike the game, which sends it to players nearby.
		server.log(String.format(Locale.ROOT, "sound %s at %d %d %d (volume %.2f, pitch %.2f)", BuiltInRegistries.SOUND_EVENT.getKey(sound), pos.getX(), pos.getY(), pos.getZ(), volume, pitch));
	}

	@Override
	public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
		server.log(String.format(Locale.ROOT, "sound %s at %.2f %.2f %.2f (volume %.2f, pitch %.2f)", BuiltInRegistries.SOUND_EVENT.getKey(sound), x, y, z, volume, pitch));
	}

	public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		server.log(String.format(Locale.ROOT, "particles %s x%d at %.2f %.2f %.2f", BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()), count, x, y, z));
		// The particle count is returned here, where the game returns how many players the packet
		// reached.
		return count;
	}

	public void gameEvent(@Nullable Entity source, GameEvent event, BlockPos pos) {
		// The game also hands the event to listeners in range, such as sculk sensors; none hear it
		// here.
		server.log("game event " + event + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
	}

	// ---- saving (players are the server's)

	public void save() {
		Map<String, Object> ticks = new LinkedHashMap<>();
		scheduledTicks.forEach((t, at) -> ticks.put(t.pos().getX() + " " + t.pos().getY() + " " + t.pos().getZ() + " " + BuiltInRegistries.BLOCK.getKey(t.block()), at));
		JsonFiles.write(folder.resolve("level.json"), Map.of("game_time", gameTime, "day_time", dayTime, "block_ticks", ticks));
		JsonFiles.write(folder.resolve("chunks.json"), chunks.values().stream().map(c -> (Object) ChunkSerializer.write(c)).toList());
		List<Object> list = new ArrayList<>();
		for (BlockEntity entity : blockEntities.values()) {
			MapValueOutput out = new MapValueOutput();
			entity.save(out);
			BlockPos pos = entity.getBlockPos();
			list.add(Map.of("pos", List.of(pos.getX(), pos.getY(), pos.getZ()), "data", out.map()));
		}
		JsonFiles.write(folder.resolve("block_entities.json"), list);
		list = new ArrayList<>();
		for (Entity entity : getAllEntities()) {
			MapValueOutput out = new MapValueOutput();
			if (!(entity instanceof ServerPlayer)) {
				entity.save(out);
				list.add(out.map());
			}
		}
		JsonFiles.write(folder.resolve("entities.json"), list);
		dataStorage.save();
	}

	/** Reads what save wrote into this fresh level (saved data is read when first asked for). */
	@SuppressWarnings("unchecked")
	public void load() {
		dataStorage.load();
		if (JsonFiles.read(folder.resolve("level.json")) instanceof Map<?, ?> data) {
			gameTime = ((Number) data.get("game_time")).longValue();
			dayTime = ((Number) data.get("day_time")).longValue();
			((Map<String, Object>) data.get("block_ticks")).forEach((key, at) -> {
				String[] p = key.split(" ");
				scheduledTicks.put(new ScheduledTick(new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])), BuiltInRegistries.BLOCK.getValue(Identifier.parse(p[3]))), ((Number) at).longValue());
			});
		}
		for (Object chunk : list("chunks.json")) {
			ChunkAccess read = ChunkSerializer.read(this, (Map<String, Object>) chunk);
			chunks.put(ChunkPos.pack(read.getPos().x(), read.getPos().z()), read);
		}
		for (Object item : list("block_entities.json")) {
			List<Number> p = (List<Number>) ((Map<String, Object>) item).get("pos");
			BlockEntity entity = getBlockEntity(new BlockPos(p.get(0).intValue(), p.get(1).intValue(), p.get(2).intValue()));
			if (entity != null) {
				entity.load(new MapValueInput((Map<String, Object>) ((Map<String, Object>) item).get("data")));
			}
		}
		for (Object item : list("entities.json")) {
			EntityType.loadEntity(new MapValueInput((Map<String, Object>) item), this).ifPresent(this::addFreshEntity);
		}
	}

	private List<?> list(String file) {
		return JsonFiles.read(folder.resolve(file)) instanceof List<?> list ? list : List.of();
	}
}
