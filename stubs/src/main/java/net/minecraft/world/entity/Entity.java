// Stand-in for the host (game): the base of every entity: position, box, facing, synced data, ticking, portals, teleporting, saving.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.jspecify.annotations.Nullable;

public abstract class Entity implements SyncedDataHolder {
	private static final AtomicInteger COUNTER = new AtomicInteger();

	private final EntityType<?> type;
	private final int id = COUNTER.incrementAndGet();
	private Level level;
	private Vec3 position = Vec3.ZERO;
	private BlockPos blockPosition = BlockPos.ZERO;
	private float yRot;
	private float xRot;
	private AABB bb;
	private UUID uuid;
	private boolean removed;
	// The portal the entity stands in, for how many ticks in a row, and the game time it was last inside.
	private @Nullable Portal portal;
	private int portalTime;
	private long lastInPortal = Long.MIN_VALUE;
	// After a trip through a portal, portals ignore the entity until it has stood outside them for 2 ticks.
	private int portalCooldown;

	public boolean noPhysics;
	public int tickCount;
	public double xo, yo, zo;
	protected final RandomSource random = RandomSource.create();
	protected final SynchedEntityData entityData;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.uuid = new UUID(random.nextLong() & ~0xF000L | 0x4000L, random.nextLong() & 0x3FFFFFFFFFFFFFFFL | Long.MIN_VALUE);
		// The box is built before the synced data exists (subclasses' makeBoundingBox must cope).
		setPos(Vec3.ZERO);
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		this.entityData = builder.build();
	}

	public EntityType<?> getType() {
		return type;
	}

	/** Unique per process; never saved. */
	public int getId() {
		return id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public void setUUID(UUID uuid) {
		this.uuid = uuid;
	}

	public Level level() {
		return level;
	}

	/** Host: the level this entity now belongs to. */
	public void setLevel(Level level) {
		this.level = level;
	}

	public SynchedEntityData getEntityData() {
		return entityData;
	}

	public RandomSource getRandom() {
		return random;
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
	}

	// ---- position, box, facing

	public void setPos(Vec3 pos) {
		setPos(pos.x, pos.y, pos.z);
	}

	public void setPos(double x, double y, double z) {
		this.position = new Vec3(x, y, z);
		this.blockPosition = BlockPos.containing(x, y, z);
		setBoundingBox(makeBoundingBox());
	}

	public Vec3 position() {
		return position;
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public BlockPos blockPosition() {
		return blockPosition;
	}

	public double getEyeY() {
		// Eyes sit at 0.9 of the type's height here; the game's default is 0.85 unless the type
		// sets its own.
		return position.y + type.getHeight() * 0.9;
	}

	public final AABB getBoundingBox() {
		return bb;
	}

	public final void setBoundingBox(AABB bb) {
		this.bb = bb;
	}

	public final AABB makeBoundingBox() {
		return makeBoundingBox(position);
	}

	/** The type's size standing at the position. */
	protected AABB makeBoundingBox(Vec3 pos) {
		double half = type.getWidth() / 2.0;
		return new AABB(pos.x - half, pos.y, pos.z - half, pos.x + half, pos.y + type.getHeight(), pos.z + half);
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = Math.clamp(xRot, -90.0F, 90.0F);
	}

	/** The horizontal direction the entity faces. */
	public Direction getDirection() {
		return Direction.fromYRot(yRot);
	}

	public double distanceToSqr(Entity other) {
		return position.distanceToSqr(other.position);
	}

	public float distanceTo(Entity other) {
		return (float) Math.sqrt(distanceToSqr(other));
	}

	// ---- life and behaviour the mod overrides

	public boolean isAlive() {
		return !removed;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void discard() {
		removed = true;
	}

	/** Called by the level once per game tick. */
	public void tick() {
		xo = position.x;
		yo = position.y;
		zo = position.z;
		tickCount++;
		if (portalCooldown > 0) portalCooldown--;
	}

	public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
		return InteractionResult.PASS;
	}

	public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
		return false;
	}

	public boolean isPickable() {
		return false;
	}

	public boolean isPushable() {
		return false;
	}

	public boolean ignoreExplosion(Explosion explosion) {
		return false;
	}

	public PushReaction getPistonPushReaction() {
		return PushReaction.NORMAL;
	}

	public boolean isIgnoringBlockTriggers() {
		return false;
	}

	public boolean dampensVibrations() {
		return false;
	}

	public boolean shouldRenderAtSqrDistance(double distance) {
		// Unlike the game, there is no NaN guard and no view-distance scale.
		double size = bb.getSize() * 64.0;
		return distance < size * size;
	}

	protected double getDefaultGravity() {
		return 0.08;
	}

	public boolean isSpectator() {
		return false;
	}

	/** Plays a sound at the entity (reported by the server). */
	public void playSound(SoundEvent sound, float volume, float pitch) {
		// Plays even for a silent entity, and always as NEUTRAL here; the game skips silent
		// entities and asks getSoundSource.
		level.playSound(null, getX(), getY(), getZ(), sound, SoundSource.NEUTRAL, volume, pitch);
	}

	// ---- portals and travel

	/**
	 * Called each tick the entity stands in a portal: counts the ticks in a row inside it (a tick outside
	 * starts over) and, once its transition time is reached, travels where it leads.
	 */
	public void setAsInsidePortal(Portal portal, BlockPos pos) {
		if (!(level instanceof ServerLevel server) || lastInPortal == server.getGameTime()) {
			return;
		}
		if (portalCooldown > 0) {
			portalCooldown = 2;
			return;
		}
		if (this.portal != portal || lastInPortal != server.getGameTime() - 1) {
			this.portal = portal;
			portalTime = 0;
		}
		lastInPortal = server.getGameTime();
		// The trip is made right here; in the game this call only counts, and the entity's tick
		// makes the trip later.
		if (++portalTime >= portal.getPortalTransitionTime(server, this) && canUsePortal(false)) {
			this.portal = null;
			TeleportTransition transition = portal.getPortalDestination(server, this, pos.immutable());
			if (transition != null) {
				teleport(transition);
				portalCooldown = 2;
			}
		}
	}

	public boolean canUsePortal(boolean ignorePassenger) {
		return isAlive();
	}

	/** Keeps the chunk at the position loaded after a trip (here: makes sure it exists). */
	public void placePortalTicket(BlockPos pos) {
		if (level instanceof ServerLevel server) {
			server.getChunk(pos);
		}
	}

	/**
	 * Moves to the transition's level and position with its facing, then runs its post-teleport steps;
	 * a player that changed dimension is reported and fires PlayerChangedDimensionEvent.
	 */
	public Entity teleport(TeleportTransition transition) {
		Level from = level;
		ServerLevel to = transition.newLevel();
		// The same object moves between levels here; for non-players the game builds a copy in the
		// new level and returns that.
		if (from != to) {
			from.removeEntity(this);
			level = to;
		}
		portal = null;
		setPos(transition.position());
		xo = getX();
		yo = getY();
		zo = getZ();
		setYRot(transition.yRot());
		setXRot(transition.xRot());
		if (from != to) {
			to.addFreshEntity(this);
		}
		transition.postTeleportTransition().onTransition(this);
		if (from != to && this instanceof ServerPlayer player) {
			to.getServer().log(player.getScoreboardName() + " changed dimension: " + from.dimension().identifier()
					+ " -> " + to.dimension().identifier());
			NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from.dimension(), to.dimension()));
		}
		return this;
	}

	/** Console tp: moves within or across levels. */
	public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
		teleport(new TeleportTransition(level, new Vec3(x, y, z), Vec3.ZERO, yRot, xRot, e -> {}));
	}

	// ---- saving

	protected abstract void readAdditionalSaveData(ValueInput input);

	protected abstract void addAdditionalSaveData(ValueOutput output);

	/** Writes the type id, position, facing, UUID, age and the entity's own data. */
	public void save(ValueOutput output) {
		output.putString("id", EntityType.getKey(type).toString());
		output.store("Pos", Vec3.CODEC, position);
		output.putFloat("Yaw", yRot);
		output.putFloat("Pitch", xRot);
		output.store("UUID", UUIDUtil.CODEC, uuid);
		output.putInt("TickCount", tickCount);
		addAdditionalSaveData(output);
	}

	/** Reads what {@link #save} wrote (the type is already known). */
	public void load(ValueInput input) {
		setYRot(input.getFloatOr("Yaw", 0.0F));
		setXRot(input.getFloatOr("Pitch", 0.0F));
		input.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
		tickCount = input.getIntOr("TickCount", 0);
		setPos(input.read("Pos", Vec3.CODEC).orElse(Vec3.ZERO));
		xo = getX();
		yo = getY();
		zo = getZ();
		readAdditionalSaveData(input);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + EntityType.getKey(type) + " #" + id + " " + position + "]";
	}
}
