// Stand-in for the host (game): a level (one dimension), common to server and client: its key and dimension
// type, game time and time of day (a day is 24000 ticks; night, when CREAKING_ACTIVE holds, is
// 13000 <= time % 24000 < 23000, where a dimension type with a fixed time uses that time), the entities it
// holds (found by UUID and by box, ticked by the subclass), the world border and the environment attributes.
// Block storage is the subclass's (ServerLevel keeps chunks; a client level mirrors one).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.EnvironmentAttributeReader;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import org.jspecify.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER =
            ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END =
            ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

    /** Ticks in one day. */
    public static final int TICKS_PER_DAY = 24000;
    /** Time of day at which night (CREAKING_ACTIVE) starts, inclusive. */
    public static final int NIGHT_START = 13000;
    /** Time of day at which night ends, exclusive. */
    public static final int NIGHT_END = 23000;
    /** Depth limit of chained neighbour shape updates. */
    public static final int MAX_UPDATE_DEPTH = 512;

    private final ResourceKey<Level> dimension;
    private final Holder<DimensionType> dimensionType;
    private final RegistryAccess registryAccess;
    private final boolean clientSide;
    protected final RandomSource random = RandomSource.create();
    private final WorldBorder worldBorder = new WorldBorder();
    private final EnvironmentAttributeReader environmentAttributes = new EnvironmentAttributeReader(this);
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, Holder<DimensionType> dimensionType, RegistryAccess registryAccess,
            boolean clientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.registryAccess = registryAccess;
        this.clientSide = clientSide;
    }

    // ---- identity

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public DimensionType dimensionType() {
        return dimensionType.value();
    }

    public Holder<DimensionType> dimensionTypeRegistration() {
        return dimensionType;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    @Override
    public int getMinY() {
        return dimensionType().minY();
    }

    @Override
    public int getHeight() {
        return dimensionType().height();
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public EnvironmentAttributeReader environmentAttributes() {
        return environmentAttributes;
    }

    // ---- time

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    /** The time of day as kept (it keeps running even where the dimension type fixes the time). */
    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** The time of day this level shows: the dimension type's fixed time if it has one, else the day time. */
    public long getEffectiveDayTime() {
        OptionalLong fixed = dimensionType().fixedTime();
        return fixed.isPresent() ? fixed.getAsLong() : dayTime;
    }

    /** Night: 13000 <= effective time % 24000 < 23000. */
    public boolean isNight() {
        long t = Math.floorMod(getEffectiveDayTime(), (long) TICKS_PER_DAY);
        return t >= NIGHT_START && t < NIGHT_END;
    }

    public boolean isBrightOutside() {
        return !isNight();
    }

    /** Host-internal: advances game time and time of day by one tick. */
    protected void tickTime() {
        gameTime++;
        dayTime++;
    }

    // ---- blocks

    @Override
    public abstract BlockState getBlockState(BlockPos pos);

    /** Sets a block with the updates the flags ask for, following chained shape updates at most {@code recursionLeft} deep. */
    public abstract boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft);

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, MAX_UPDATE_DEPTH);
    }

    /** Sets a block with every update (Block.UPDATE_ALL). */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /** Replaces the block with air, with every update. */
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3 | (movedByPiston ? 64 : 0));
    }

    /** Breaks the block (air in its place, every update); the stand-in drops nothing. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        if (getBlockState(pos).isAir()) {
            return false;
        }
        return removeBlock(pos, false);
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    // ---- sounds and particles (the server reports them, the client records them; none by default)

    /** A sound at the centre of a block, heard by everyone but {@code source} when it is a player. */
    public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume,
            float pitch) {
        playSound(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
    }

    public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category,
            float volume, float pitch) {
    }

    /** A sound played on this side only (the client); nothing on the server. */
    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch,
            boolean distanceDelay) {
        playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch,
                distanceDelay);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource category, float volume,
            float pitch, boolean distanceDelay) {
    }

    /** A particle made on this side only (the client); nothing on the server. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
    }

    // ---- entities

    /** Adds an entity (already made for this level); false if one with its UUID is already here. */
    public boolean addFreshEntity(Entity entity) {
        if (entities.containsKey(entity.getUUID())) {
            return entities.get(entity.getUUID()) == entity;
        }
        entities.put(entity.getUUID(), entity);
        return true;
    }

    /** Host-internal: forgets the entity (it was removed, or moved to another level). */
    public void removeEntity(Entity entity) {
        entities.remove(entity.getUUID(), entity);
    }

    /** The entity with this UUID in this level, unless removed. */
    public @Nullable Entity getEntity(UUID uuid) {
        Entity entity = entities.get(uuid);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    /** Host-internal: every entity held that is not removed, in the order added. */
    public List<Entity> getAllEntities() {
        List<Entity> list = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (!entity.isRemoved()) {
                list.add(entity);
            }
        }
        return list;
    }

    /** Entities whose box meets {@code box}, but {@code except}, that the predicate accepts. */
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> list = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity != except && entity.getBoundingBox().intersects(box) && predicate.test(entity)) {
                list.add(entity);
            }
        }
        return list;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) {
        return getEntities(except, box, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> list = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                T cast = type.cast(entity);
                if (predicate.test(cast)) {
                    list.add(cast);
                }
            }
        }
        return list;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    /** Host-internal: ticks every entity not removed (entities added meanwhile wait for the next tick), then drops removed ones. */
    protected void tickEntities() {
        for (Entity entity : new ArrayList<>(entities.values())) {
            if (!entity.isRemoved() && entities.get(entity.getUUID()) == entity) {
                entity.tick();
            }
        }
        entities.values().removeIf(Entity::isRemoved);
    }

    @Override
    public String toString() {
        return (clientSide ? "ClientLevel[" : "ServerLevel[") + dimension.identifier() + "]";
    }
}
