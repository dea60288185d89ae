// Stand-in for the host (game): a level, common to server and client: key, dimension type, time (a day is 24000 ticks; night, when CREAKING_ACTIVE holds, is 13000 <= time % 24000 < 23000, a dimension type's fixed time winning), entities, world border.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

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

	protected Level(ResourceKey<Level> dimension, Holder<DimensionType> dimensionType, RegistryAccess registryAccess, boolean clientSide) {
		this.dimension = dimension;
		this.dimensionType = dimensionType;
		this.registryAccess = registryAccess;
		this.clientSide = clientSide;
	}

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

	@Override
	public long getGameTime() {
		return gameTime;
	}

	public long getDayTime() {
		return dayTime;
	}

	public void setDayTime(long dayTime) {
		this.dayTime = dayTime;
	}

	/** Night: 13000 <= t % 24000 < 23000, t the dimension type's fixed time if any, else the day time. */
	public boolean isNight() {
		long t = Math.floorMod(dimensionType().fixedTime().orElse(dayTime), 24000L);
		return t >= 13000 && t < 23000;
	}

	// ---- blocks

	@Override
	public abstract BlockState getBlockState(BlockPos pos);

	/** Sets a block with the updates the flags ask for, chained shape updates at most {@code recursionLeft} deep. */
	public abstract boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft);

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		return setBlock(pos, state, flags, 512);
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		return setBlock(pos, state, 3);
	}

	/** Breaks the block (air in its place, every update); nothing drops. */
	public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
		// dropBlock is ignored here; in the game, true drops the block's loot, and breaking also
		// shows particles and plays a sound.
		return !getBlockState(pos).isAir() && setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}

	// ---- sounds and particles: the server reports them, the client plays them; nothing here

	public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
		playSound(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
	}

	public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
	}

	public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch, boolean distanceDelay) {
		playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch, distanceDelay);
	}

	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch, boolean distanceDelay) {
	}

	public void addParticle(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
	}

	// ---- entities

	/** Adds an entity made for this level; false if another with its UUID is here. */
	public boolean addFreshEntity(Entity entity) {
		return entities.putIfAbsent(entity.getUUID(), entity) == null || entities.get(entity.getUUID()) == entity;
	}

	/** Host: forgets the entity (removed, or moved to another level). */
	public void removeEntity(Entity entity) {
		entities.remove(entity.getUUID(), entity);
	}

	public @Nullable Entity getEntity(UUID uuid) {
		Entity entity = entities.get(uuid);
		return entity == null || entity.isRemoved() ? null : entity;
	}

	/** Host: every entity held that is not removed, in the order added. */
	public List<Entity> getAllEntities() {
		return entities.values().stream().filter(e -> !e.isRemoved()).toList();
	}

	public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
		return getEntitiesOfClass(Entity.class, box, e -> e != except && predicate.test(e));
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
		List<T> list = new ArrayList<>();
		for (Entity entity : getAllEntities()) {
			if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && predicate.test(type.cast(entity))) {
				list.add(type.cast(entity));
			}
		}
		return list;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return getEntitiesOfClass(type, box, e -> true);
	}

	/** Host: ticks each entity still here and not removed, then drops removed ones. */
	protected void tickEntities() {
		for (Entity entity : List.copyOf(entities.values())) {
			if (!entity.isRemoved() && entities.get(entity.getUUID()) == entity) {
				entity.tick();
			}
		}
		entities.values().removeIf(Entity::isRemoved);
	}
}
