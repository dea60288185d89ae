// Stand-in for the host (game): the base of every entity: position, box, facing, synced data, ticking, portals, teleporting, saving.
package net.minecraft.world.entity;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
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
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private AABB bb;
    private UUID uuid;
    private @Nullable RemovalReason removalReason;
    private @Nullable PortalProcessor portalProcess;
    private int portalCooldown;

    public boolean noPhysics;
    public int tickCount;
    public double xo;
    public double yo;
    public double zo;
    public float yRotO;
    public float xRotO;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = new UUID(random.nextLong() & 0xFFFFFFFFFFFF0FFFL | 0x4000L,
                random.nextLong() & 0x3FFFFFFFFFFFFFFFL | 0x8000000000000000L);
        // The box is built before the synced data exists; subclasses whose box reads synced data must cope.
        setPos(Vec3.ZERO);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    // ------------------------------------------------------------------ identity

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

    public String getStringUUID() {
        return uuid.toString();
    }

    public Level level() {
        return level;
    }

    /** Host: the level this entity now belongs to (dimension changes, client copies). */
    public void setLevel(Level level) {
        this.level = level;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public RandomSource getRandom() {
        return random;
    }

    // ------------------------------------------------------------------ synced data

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }

    // ------------------------------------------------------------------ position, box, facing

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
        setBoundingBox(makeBoundingBox());
    }

    /** Moves without rebuilding the box. */
    public void setPosRaw(double x, double y, double z) {
        if (position.x != x || position.y != y || position.z != z) {
            this.position = new Vec3(x, y, z);
            this.blockPosition = BlockPos.containing(x, y, z);
        }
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

    public BlockPos getOnPos() {
        return BlockPos.containing(position.x, position.y - 0.2, position.z);
    }

    public float getEyeHeight() {
        return type.getEyeHeight();
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(position.x, getEyeY(), position.z);
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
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
    protected AABB makeBoundingBox(Vec3 position) {
        double half = type.getWidth() / 2.0;
        return new AABB(position.x - half, position.y, position.z - half,
                position.x + half, position.y + type.getHeight(), position.z + half);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        if (!Float.isFinite(yRot)) {
            throw new IllegalStateException("Invalid entity rotation: " + yRot);
        }
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        if (!Float.isFinite(xRot)) {
            throw new IllegalStateException("Invalid entity rotation: " + xRot);
        }
        this.xRot = Math.clamp(xRot % 360.0F, -90.0F, 90.0F);
    }

    public float getYHeadRot() {
        return yRot;
    }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() {
        return Direction.fromYRot(getYRot());
    }

    public void moveTo(Vec3 pos, float yRot, float xRot) {
        setPos(pos);
        setYRot(yRot);
        setXRot(xRot);
        this.xo = pos.x;
        this.yo = pos.y;
        this.zo = pos.z;
        this.yRotO = yRot;
        this.xRotO = xRot;
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = position.x - x;
        double dy = position.y - y;
        double dz = position.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    // ------------------------------------------------------------------ life

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public @Nullable RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void remove(RemovalReason reason) {
        if (this.removalReason == null) {
            this.removalReason = reason;
        }
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill(ServerLevel level) {
        remove(RemovalReason.KILLED);
    }

    // ------------------------------------------------------------------ ticking

    /** Called by the level once per game tick. */
    public void tick() {
        baseTick();
    }

    public void baseTick() {
        this.xo = position.x;
        this.yo = position.y;
        this.zo = position.z;
        this.yRotO = yRot;
        this.xRotO = xRot;
        this.tickCount++;
        if (level instanceof ServerLevel serverLevel) {
            handlePortal(serverLevel);
        }
        applyGravity();
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public final double getGravity() {
        return getDefaultGravity();
    }

    /** Entities here drift with their velocity only when not noPhysics; no collision is worked out. */
    protected void applyGravity() {
        if (noPhysics || (deltaMovement.x == 0 && deltaMovement.y == 0 && deltaMovement.z == 0 && getGravity() == 0)) {
            return;
        }
        Vec3 motion = deltaMovement.add(0, -getGravity(), 0);
        if (level.getBlockState(BlockPos.containing(position.x + motion.x, position.y + motion.y, position.z + motion.z))
                .isAir()) {
            setPos(position.add(motion));
            this.deltaMovement = motion.scale(0.98);
        } else {
            this.deltaMovement = Vec3.ZERO;
        }
    }

    // ------------------------------------------------------------------ interaction and damage

    /** A player right-clicked this entity. */
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        return InteractionResult.PASS;
    }

    /** Damage on the server; true when the entity was hurt. */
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
        double size = getBoundingBox().getSize() * 64.0;
        return distance < size * size;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public boolean isSilent() {
        return false;
    }

    /** Plays a sound at the entity, heard by everyone near (reported by the server). */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) {
            level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
        }
    }

    // ------------------------------------------------------------------ portals and travel

    /** Called each tick the entity stands in a portal; the entity's own tick counts the time and travels. */
    public void setAsInsidePortal(Portal portal, BlockPos pos) {
        if (portalCooldown > 0) {
            return;
        }
        if (portalProcess == null || !portalProcess.isSamePortal(portal)) {
            portalProcess = new PortalProcessor(portal, pos.immutable());
        } else {
            portalProcess.updateEntryPosition(pos);
        }
    }

    public @Nullable PortalProcessor getPortalProcess() {
        return portalProcess;
    }

    public boolean isInsidePortal() {
        return portalProcess != null && portalProcess.isInsidePortalThisTick();
    }

    public int getPortalCooldown() {
        return portalCooldown;
    }

    public void setPortalCooldown(int ticks) {
        this.portalCooldown = ticks;
    }

    /** Counts the time inside the portal and, once it is long enough, travels where the portal leads. */
    protected void handlePortal(ServerLevel level) {
        if (portalCooldown > 0) {
            portalCooldown--;
        }
        PortalProcessor process = this.portalProcess;
        if (process == null) {
            return;
        }
        if (!process.isInsidePortalThisTick()) {
            // Stepped out: the count starts over next time.
            this.portalProcess = null;
            return;
        }
        if (process.processPortalTeleportation(level, this)) {
            this.portalProcess = null;
            if (!canUsePortal(false)) {
                return;
            }
            TeleportTransition transition = process.getPortalDestination(level, this);
            if (transition != null) {
                teleport(transition);
            }
        }
    }

    public boolean canUsePortal(boolean ignorePassenger) {
        return isAlive();
    }

    /** Keeps the chunk at the position loaded for a while after a trip (here: makes sure it exists). */
    public void placePortalTicket(BlockPos pos) {
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.getChunk(pos);
        }
    }

    /**
     * Moves the entity to the transition's level and position with its facing and velocity, then runs its
     * post-teleport steps. A player that changed dimension is reported and fires PlayerChangedDimensionEvent.
     */
    public @Nullable Entity teleport(TeleportTransition transition) {
        if (isRemoved()) {
            return null;
        }
        Level from = this.level;
        ServerLevel to = transition.newLevel();
        boolean changed = from != to;
        if (changed) {
            if (from instanceof ServerLevel fromLevel) {
                fromLevel.removeEntity(this);
            }
            this.level = to;
        }
        this.portalProcess = null;
        moveTo(transition.position(), transition.yRot(), transition.xRot());
        setDeltaMovement(transition.deltaMovement());
        if (changed) {
            to.addFreshEntity(this);
        }
        transition.postTeleportTransition().onTransition(this);
        if (changed && this instanceof ServerPlayer player) {
            ResourceKey<Level> fromKey = from.dimension();
            ResourceKey<Level> toKey = to.dimension();
            to.getServer().log(player.getScoreboardName() + " changed dimension: " + fromKey.identifier()
                    + " -> " + toKey.identifier());
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, fromKey, toKey));
        }
        return this;
    }

    /** Moves within or across levels, keeping nothing else (console tp). */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        return teleport(new TeleportTransition(level, new Vec3(x, y, z), Vec3.ZERO, yRot, xRot,
                TeleportTransition.DO_NOTHING)) != null;
    }

    // ------------------------------------------------------------------ saving

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    /** Writes the type id and everything {@link #saveWithoutId} writes; false when the entity is not saved. */
    public boolean save(ValueOutput output) {
        if (isRemoved() || this instanceof Player) {
            return false;
        }
        output.putString("id", EntityType.getKey(type).toString());
        saveWithoutId(output);
        return true;
    }

    public void saveWithoutId(ValueOutput output) {
        output.store("Pos", Vec3.CODEC, position);
        output.store("Motion", Vec3.CODEC, deltaMovement);
        output.putFloat("Yaw", yRot);
        output.putFloat("Pitch", xRot);
        output.store("UUID", UUIDUtil.CODEC, uuid);
        output.putInt("TickCount", tickCount);
        output.putInt("PortalCooldown", portalCooldown);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        Vec3 pos = input.read("Pos", Vec3.CODEC).orElse(Vec3.ZERO);
        this.deltaMovement = input.read("Motion", Vec3.CODEC).orElse(Vec3.ZERO);
        setYRot(input.getFloatOr("Yaw", 0.0F));
        setXRot(input.getFloatOr("Pitch", 0.0F));
        input.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
        this.tickCount = input.getIntOr("TickCount", 0);
        this.portalCooldown = input.getIntOr("PortalCooldown", 0);
        moveTo(pos, yRot, xRot);
        readAdditionalSaveData(input);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + EntityType.getKey(type) + ", " + id + ", "
                + Objects.toString(level == null ? null : level.dimension()) + ", x=" + String.format("%.2f", getX())
                + ", y=" + String.format("%.2f", getY()) + ", z=" + String.format("%.2f", getZ()) + "]";
    }

    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false),
        UNLOADED_WITH_PLAYER(false),
        CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() {
            return destroy;
        }
    }
}
