// Stand-in for the host (game): a server level. Chunks are made when first asked for (getChunk(x, z), or a
// block read or write in them; never by getChunk(x, z, status, false)): the generator builds a chunk's
// terrain, and its features run once its eight neighbours have terrain. While features run, block access
// gives a chunk its terrain only, so generation never runs away. setBlock runs the removed block's
// side effects (block entity preRemoveSideEffects, affectNeighborsAfterRemoval), makes/keeps/drops block
// entities, runs onPlace and (unless UPDATE_KNOWN_SHAPE) the six neighbours' updateShape. Each tick: time,
// due scheduled block ticks, entities, block entity tickers. Sounds, particle bursts and game events go to
// the server's report log.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.DimensionDataStorage;
import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level implements WorldGenLevel {
    private static final int UPDATE_KNOWN_SHAPE = 16;
    private static final int UPDATE_MOVE_BY_PISTON = 64;

    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final Set<ScheduledTick.Key> scheduledKeys = new HashSet<>();
    private final PoiManager poiManager = new PoiManager();
    private final DimensionDataStorage dataStorage;
    private final @Nullable Path folder;
    private long tickSequence;
    /** Above zero while terrain or features are being generated: block access then builds terrain only. */
    private int generationDepth;

    private record ScheduledTick(BlockPos pos, Block block, long triggerTick, long sequence) {
        record Key(BlockPos pos, Block block) {
        }

        Key key() {
            return new Key(pos, block);
        }
    }

    /**
     * @param folder the level's folder in the world folder (saved data lives in its {@code data} folder), or
     *               null for a level kept in memory only
     */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, LevelStem stem, long seed,
            @Nullable Path folder) {
        super(dimension, stem.type(), server.registryAccess(), false);
        this.server = server;
        this.seed = seed;
        this.folder = folder;
        this.chunkSource = new ServerChunkCache(this, stem.generator());
        this.dataStorage = new DimensionDataStorage(folder == null ? null : folder.resolve("data"));
    }

    // ---- identity and services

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

    /** Host-internal: the level's folder in the world folder (null when kept in memory only). */
    public @Nullable Path getFolder() {
        return folder;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    // ---- chunks

    private static long key(int x, int z) {
        return ChunkPos.pack(x, z);
    }

    /** The chunk, generated fully if need be. */
    public ChunkAccess getChunk(int chunkX, int chunkZ) {
        return getChunk(chunkX, chunkZ, ChunkStatus.FULL, true);
    }

    public ChunkAccess getChunk(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /**
     * The chunk at (at least) that status. With {@code load} false nothing is made or generated, and a chunk
     * not yet at the status gives null.
     */
    public synchronized @Nullable ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        if (!load) {
            ChunkAccess chunk = chunks.get(key(chunkX, chunkZ));
            return chunk != null && chunk.getPersistedStatus().isOrAfter(status) ? chunk : null;
        }
        if (status.isOrAfter(ChunkStatus.FEATURES)) {
            return ensureFull(chunkX, chunkZ);
        }
        return ensureTerrain(chunkX, chunkZ);
    }

    /** Whether the chunk is fully generated (loaded); never loads it. */
    @Override
    public synchronized boolean hasChunk(int chunkX, int chunkZ) {
        ChunkAccess chunk = chunks.get(key(chunkX, chunkZ));
        return chunk != null && chunk.getPersistedStatus().isOrAfter(ChunkStatus.FULL);
    }

    /** Entities of a chunk are loaded with it: true once the chunk is fully generated. */
    public boolean areEntitiesLoaded(long packedChunkPos) {
        return hasChunk(ChunkPos.getX(packedChunkPos), ChunkPos.getZ(packedChunkPos));
    }

    /** Host-internal: every chunk made so far (any status). */
    public synchronized List<ChunkAccess> getChunks() {
        return List.copyOf(chunks.values());
    }

    /** Host-internal: puts a chunk read back from a save in place (replacing any). */
    public synchronized void putChunk(ChunkAccess chunk) {
        chunks.put(key(chunk.getPos().x(), chunk.getPos().z()), chunk);
    }

    /** Host-internal: a fresh, empty chunk of this level whose block writes keep the POIs in step. */
    public ChunkAccess newChunk(ChunkPos pos) {
        return new ChunkAccess(pos, getMinY(), getHeight(), poiManager::onBlockChanged);
    }

    private ChunkAccess ensureTerrain(int chunkX, int chunkZ) {
        ChunkAccess chunk = chunks.get(key(chunkX, chunkZ));
        if (chunk != null) {
            return chunk;
        }
        chunk = newChunk(new ChunkPos(chunkX, chunkZ));
        chunks.put(key(chunkX, chunkZ), chunk);
        generationDepth++;
        try {
            chunkSource.getGenerator().buildTerrain(this, chunk);
        } finally {
            generationDepth--;
        }
        chunk.setPersistedStatus(ChunkStatus.NOISE);
        return chunk;
    }

    private ChunkAccess ensureFull(int chunkX, int chunkZ) {
        ChunkAccess chunk = ensureTerrain(chunkX, chunkZ);
        if (chunk.getPersistedStatus().isOrAfter(ChunkStatus.FEATURES)) {
            return chunk;
        }
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                ensureTerrain(chunkX + dx, chunkZ + dz);
            }
        }
        chunk.setPersistedStatus(ChunkStatus.FEATURES);
        generationDepth++;
        try {
            chunkSource.getGenerator().applyFeatures(this, chunk);
        } finally {
            generationDepth--;
        }
        chunk.setPersistedStatus(ChunkStatus.FULL);
        return chunk;
    }

    /** The chunk a block access touches: terrain only while generating, else fully generated. */
    private synchronized ChunkAccess chunkForBlock(int x, int z) {
        return generationDepth > 0 ? ensureTerrain(x >> 4, z >> 4) : ensureFull(x >> 4, z >> 4);
    }

    /** Host-internal: true while a chunk's terrain or features are being generated. */
    public boolean isGenerating() {
        return generationDepth > 0;
    }

    // ---- blocks

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) {
            return net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
        }
        return chunkForBlock(pos.getX(), pos.getZ()).getBlockState(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos.getY())) {
            return false;
        }
        pos = pos.immutable();
        ChunkAccess chunk = chunkForBlock(pos.getX(), pos.getZ());
        BlockState old = chunk.getBlockState(pos);
        if (old == state) {
            return false;
        }
        boolean moved = (flags & UPDATE_MOVE_BY_PISTON) != 0;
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
        if (state.hasBlockEntity() && getBlockState(pos) == state) {
            BlockEntity entity = blockEntities.get(pos);
            if (entity == null) {
                createBlockEntity(pos, state);
            } else {
                entity.setBlockState(state);
            }
        }
        if (getBlockState(pos) == state) {
            state.onPlace(this, pos, old, moved);
        }
        if ((flags & UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            updateNeighbourShapes(pos, getBlockState(pos), flags, recursionLeft - 1);
        }
        return true;
    }

    /** Tells the six neighbours (in chunks that exist) that the block at {@code pos} is now {@code state}. */
    public void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbourPos = pos.relative(direction);
            if (isOutsideBuildHeight(neighbourPos.getY()) || !chunkExists(neighbourPos)) {
                continue;
            }
            BlockState neighbour = getBlockState(neighbourPos);
            BlockState updated = neighbour.updateShape(this, this, neighbourPos, direction.getOpposite(), pos, state,
                    random);
            if (updated != neighbour) {
                setBlock(neighbourPos, updated, flags & ~UPDATE_MOVE_BY_PISTON, recursionLeft);
            }
        }
    }

    private synchronized boolean chunkExists(BlockPos pos) {
        return chunks.containsKey(key(pos.getX() >> 4, pos.getZ() >> 4));
    }

    // ---- block entities

    /** The block entity at pos; made on the spot when the block has one but none is held yet. */
    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity entity = blockEntities.get(pos);
        if (entity != null) {
            return entity;
        }
        if (isOutsideBuildHeight(pos.getY())) {
            return null;
        }
        BlockState state = getBlockState(pos);
        return state.hasBlockEntity() ? createBlockEntity(pos.immutable(), state) : null;
    }

    private @Nullable BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        if (!(state.getBlock() instanceof EntityBlock entityBlock)) {
            return null;
        }
        BlockEntity entity = entityBlock.newBlockEntity(pos, state);
        if (entity != null) {
            entity.setLevel(this);
            blockEntities.put(pos, entity);
        }
        return entity;
    }

    /** Host-internal: puts a block entity read back from a save in place. */
    public void putBlockEntity(BlockEntity entity) {
        entity.setLevel(this);
        blockEntities.put(entity.getBlockPos().immutable(), entity);
    }

    /** Host-internal: every block entity held, in the order made. */
    public List<BlockEntity> getBlockEntities() {
        return List.copyOf(blockEntities.values());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntities() {
        for (Map.Entry<BlockPos, BlockEntity> entry : new ArrayList<>(blockEntities.entrySet())) {
            BlockPos pos = entry.getKey();
            BlockEntity entity = entry.getValue();
            if (entity.isRemoved() || blockEntities.get(pos) != entity) {
                continue;
            }
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.getTicker(this, state, entity.getType());
                if (ticker != null) {
                    ticker.tick(this, pos, state, entity);
                }
            }
        }
    }

    // ---- scheduled block ticks

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        ScheduledTick tick = new ScheduledTick(pos.immutable(), block, gameTime + delay, tickSequence++);
        if (scheduledKeys.add(tick.key())) {
            scheduledTicks.add(tick);
        }
    }

    /** Host-internal: whether a tick of the block is pending at pos. */
    public boolean hasScheduledTick(BlockPos pos, Block block) {
        return scheduledKeys.contains(new ScheduledTick.Key(pos, block));
    }

    private void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.triggerTick() <= gameTime) {
                due.add(tick);
            }
        }
        if (due.isEmpty()) {
            return;
        }
        due.sort(Comparator.comparingLong(ScheduledTick::triggerTick).thenComparingLong(ScheduledTick::sequence));
        scheduledTicks.removeAll(due);
        for (ScheduledTick tick : due) {
            scheduledKeys.remove(tick.key());
        }
        for (ScheduledTick tick : due) {
            BlockState state = getBlockState(tick.pos());
            if (state.is(tick.block())) {
                state.tick(this, tick.pos(), random);
            }
        }
    }

    // ---- the level tick

    /** One game tick of this level: time, scheduled block ticks, entities, block entities. */
    public void tick() {
        tickTime();
        runScheduledTicks();
        tickEntities();
        tickBlockEntities();
    }

    // ---- heights and biomes

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return chunkForBlock(x, z).getHeight(type, x, z);
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        int y = Math.clamp(pos.getY(), getMinY(), getMaxY());
        Holder<Biome> biome = chunkForBlock(pos.getX(), pos.getZ()).getNoiseBiome(pos.getX() >> 2, y >> 2,
                pos.getZ() >> 2);
        if (biome == null) {
            biome = registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.PLAINS);
        }
        return biome;
    }

    // ---- reports

    @Override
    public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume,
            float pitch) {
        server.log(String.format(Locale.ROOT, "sound %s at %d %d %d (volume %.2f, pitch %.2f)", soundId(sound),
                pos.getX(), pos.getY(), pos.getZ(), volume, pitch));
    }

    @Override
    public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound,
            SoundSource category, float volume, float pitch) {
        server.log(String.format(Locale.ROOT, "sound %s at %.2f %.2f %.2f (volume %.2f, pitch %.2f)", soundId(sound),
                x, y, z, volume, pitch));
    }

    /** A burst of particles sent to the players around; reported. Returns the count. */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy,
            double dz, double speed) {
        server.log(String.format(Locale.ROOT, "particles %s x%d at %.2f %.2f %.2f", particleId(particle), count, x, y,
                z));
        return count;
    }

    /** A game event (heard by sculk and the like); reported. */
    public void gameEvent(@Nullable Entity source, GameEvent event, BlockPos pos) {
        server.log(String.format(Locale.ROOT, "game event %s at %d %d %d", event, pos.getX(), pos.getY(),
                pos.getZ()));
    }

    private static String soundId(SoundEvent sound) {
        Object id = BuiltInRegistries.SOUND_EVENT.getKey(sound);
        return id != null ? id.toString() : String.valueOf(sound);
    }

    private static String particleId(ParticleOptions particle) {
        Object id = BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType());
        return id != null ? id.toString() : String.valueOf(particle);
    }

    // ---- entities

    @Override
    public boolean addFreshEntity(Entity entity) {
        return super.addFreshEntity(entity);
    }
}
