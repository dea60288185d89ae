package tech.renvorio.rootway.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

import tech.renvorio.rootway.RootwayConfig;
import tech.renvorio.rootway.RootwayDimensions;
import tech.renvorio.rootway.block.AncientHeartBlock;
import tech.renvorio.rootway.block.CreakingLodestoneBlock;
import tech.renvorio.rootway.block.CreakingLodestoneBlockEntity;
import tech.renvorio.rootway.block.GapingHeartBlockEntity;
import tech.renvorio.rootway.registry.RootwayBlocks;
import tech.renvorio.rootway.registry.RootwayEntities;
import tech.renvorio.rootway.registry.RootwayItems;
import tech.renvorio.rootway.registry.RootwayParticles;
import tech.renvorio.rootway.registry.RootwaySounds;
import tech.renvorio.rootway.registry.RootwayTags;
import tech.renvorio.rootway.travel.BiomePaling;
import tech.renvorio.rootway.travel.Landing;
import tech.renvorio.rootway.travel.PassageEffects;
import tech.renvorio.rootway.travel.RiftTearing;
import tech.renvorio.rootway.travel.RootwayTravel;

/**
 * A rift torn open in the world that acts as a {@link Portal}: whatever walks into it is
 * sent on to the destination {@link RootwayTravel} picks for its kind.
 *
 * <p>Everything visual about it — the slip in the air, the drifting motes —
 * is drawn client-side from the replicated fields below; the server owns all game logic.
 */
public class RiftEntity extends Entity implements Portal {
    /** Bounding box width. */
    public static final float WIDTH = 1.5f;
    /** Bounding box height. */
    public static final float HEIGHT = 2.75f;
    /** Gate apertures open to a three-block rift. */
    public static final float GATE_SIZE = 3f;
    /** How far a gate's faces sit in front of and behind its centre plane. */
    public static final float GATE_SURFACE_OFFSET = 0.56f;
    /** Depth of the trigger volume on either side of the rift's plane. */
    private static final double TOUCH_DEPTH = 0.3;

    /** Ticks for the rift to fully tear open. */
    public static final int OPENING_TICKS = 40;
    /** Ticks for the rift to fully close. */
    public static final int CLOSING_TICKS = 30;
    /** Ticks for a wake or fracture rift to open. */
    private static final int WAKE_OPENING_TICKS = 8;
    /** How long a wake rift stays open before it closes. */
    private static final int WAKE_OPEN_TICKS = 50;
    /** Ticks for an Ancient Heart Gate to fully open. */
    private static final int GATE_OPENING_TICKS = 70;
    /** The sealed haze a fractured portal holds, as a fraction of full tear. */
    private static final float HAIRLINE = 0.08f;
    /** Radius bound handed to each paling step around a fracture. */
    private static final int FRACTURE_PALING_RADIUS = 10;
    /** How often a fracture checks whether its source is still there. */
    private static final int FRACTURE_SOURCE_CHECK_TICKS = 200;

    private static final EntityDataAccessor<Direction> DATA_FACING =
            SynchedEntityData.defineId(RiftEntity.class, EntityDataSerializers.DIRECTION);
    private static final EntityDataAccessor<Byte> DATA_PHASE =
            SynchedEntityData.defineId(RiftEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Byte> DATA_KIND =
            SynchedEntityData.defineId(RiftEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Boolean> DATA_READY =
            SynchedEntityData.defineId(RiftEntity.class, EntityDataSerializers.BOOLEAN);

    /** Age of the current phase in ticks — both sides tick it, for animation progress. */
    private int phaseTicks;
    /** Server-only: how long the rift stays open before it starts closing. */
    private int openTicksRemaining;
    /** The heart or lodestone holding this rift open — server-only, survives reloads. */
    private @Nullable BlockPos heartPos;
    /** The destination once the travel system has found one. Null until then. */
    private @Nullable Landing landing;
    private @Nullable BlockPos gardenHint;
    /** Server-only: whether the travel system has been asked to prepare this rift. */
    private boolean searchStarted;
    /** The Ancient Heart a fracture leaks from — server-only. Null for every other kind. */
    private @Nullable GlobalPos source;
    /** The next paling-ring radius to convert, advanced a step at a time. */
    private int palingRadius;
    /** Server-only: game time the fracture formed; the older of two twins stays. */
    private long bornAt;

    public RiftEntity(EntityType<? extends RiftEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /** Server factory: tears a rift open, held by the heart at {@code heartPos}. */
    public static RiftEntity tear(ServerLevel level, Vec3 base, Direction facing, BlockPos heartPos, int openTicks) {
        RiftEntity rift = new RiftEntity(RootwayEntities.RIFT.get(), level);
        rift.setFacing(facing);
        rift.setPos(base);
        rift.heartPos = heartPos.immutable();
        rift.openTicksRemaining = openTicks;
        rift.setPhase(Phase.OPENING);
        rift.playSound(RootwaySounds.RIFT_OPEN.get(), 1f, 1f);
        return rift;
    }

    /**
     * A wake rift is a short-lived tear with no heart behind it: it opens quickly,
     * stays open only a fixed number of ticks and never searches for a landing.
     */
    public static RiftEntity wake(ServerLevel level, Vec3 base, Direction facing) {
        RiftEntity rift = new RiftEntity(RootwayEntities.RIFT.get(), level);
        rift.setFacing(facing);
        rift.setPos(base);
        rift.entityData.set(DATA_KIND, (byte) Kind.WAKE.ordinal());
        rift.openTicksRemaining = WAKE_OPEN_TICKS;
        rift.setPhase(Phase.OPENING);
        return rift;
    }

    /**
     * A Fracture Portal leaks from an Ancient Heart elsewhere. When it closes it goes
     * dormant instead of vanishing, and heals once its source is gone.
     */
    public static RiftEntity fracture(ServerLevel level, Vec3 base, Direction facing, GlobalPos source) {
        RiftEntity rift = new RiftEntity(RootwayEntities.RIFT.get(), level);
        rift.entityData.set(DATA_KIND, (byte) Kind.FRACTURE.ordinal());
        rift.setFacing(facing);
        rift.setPos(base);
        rift.source = source;
        rift.bornAt = level.getGameTime();
        rift.openTicksRemaining = WAKE_OPEN_TICKS;
        rift.setPhase(Phase.OPENING);
        return rift;
    }

    /** Tears a rift open that stays as long as its Creaking Lodestone is active and paired. */
    public static RiftEntity lodestone(ServerLevel level, Vec3 base, Direction facing, BlockPos lodestonePos) {
        RiftEntity rift = new RiftEntity(RootwayEntities.RIFT.get(), level);
        rift.entityData.set(DATA_KIND, (byte) Kind.LODESTONE.ordinal());
        rift.setFacing(facing);
        rift.setPos(base);
        rift.heartPos = lodestonePos.immutable();
        rift.setPhase(Phase.OPENING);
        rift.playSound(RootwaySounds.RIFT_OPEN.get(), 1f, 0.9f);
        return rift;
    }

    /** Server factory: tears a two-sided Ancient Heart Gate open at the hub itself. */
    public static RiftEntity gate(ServerLevel level, BlockPos heartPos, Direction facing) {
        RiftEntity rift = new RiftEntity(RootwayEntities.RIFT.get(), level);
        rift.entityData.set(DATA_KIND, (byte) Kind.GATE.ordinal());
        rift.setFacing(facing);
        rift.setPos(heartPos.getX() + 0.5, heartPos.getY() - 1, heartPos.getZ() + 0.5);
        rift.heartPos = heartPos.immutable();
        rift.setPhase(Phase.OPENING);
        rift.playSound(RootwaySounds.RIFT_OPEN.get(), 1f, 0.8f);
        return rift;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_FACING, Direction.NORTH);
        builder.define(DATA_PHASE, (byte) Phase.OPENING.ordinal());
        builder.define(DATA_KIND, (byte) Kind.TEAR.ordinal());
        builder.define(DATA_READY, false);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
        // Facing and kind both change the box shape, so the client must rebuild it when either
        // arrives; phase changes only restart the animation clock.
        if (DATA_FACING.equals(accessor) || DATA_KIND.equals(accessor)) {
            setBoundingBox(makeBoundingBox());
        } else if (DATA_PHASE.equals(accessor)) {
            // Clients learn of a new phase only through this sync, so they reset their own
            // phaseTicks here to stay roughly in step with the server.
            this.phaseTicks = 0;
        }
    }

    /**
     * A flat box along the rift's plane, {@link #TOUCH_DEPTH} deep on either side;
     * a gate is larger and reaches out to its faces.
     */
    @Override
    protected AABB makeBoundingBox(Vec3 position) {
        Direction facing = entityData == null ? Direction.NORTH : getFacing();
        // entityData is still null when the Entity constructor first builds the box, so facing and
        // kind fall back to NORTH and a non-gate box until synced data exists; onSyncedDataUpdated
        // rebuilds it later.
        boolean gate = entityData != null && getKind() == Kind.GATE;
        double halfWidth = gate ? GATE_SIZE / 2 : WIDTH / 2;
        double halfDepth = gate ? TOUCH_DEPTH + GATE_SURFACE_OFFSET : TOUCH_DEPTH;
        double height = gate ? GATE_SIZE : HEIGHT;
        // The box is thin along the facing axis and wide across it; a north-facing tear is 1.5
        // wide in X and 0.6 deep in Z, a gate 3 wide and 1.72 deep.
        double halfX = facing.getAxis() == Direction.Axis.X ? halfDepth : halfWidth;
        double halfZ = facing.getAxis() == Direction.Axis.Z ? halfDepth : halfWidth;
        return new AABB(position.x - halfX, position.y, position.z - halfZ,
                position.x + halfX, position.y + height, position.z + halfZ);
    }

    @Override
    public void tick() {
        super.tick();
        phaseTicks++;
        if (level() instanceof ServerLevel serverLevel) {
            serverTick(serverLevel);
        } else {
            clientTick();
        }
    }

    private void serverTick(ServerLevel level) {
        switch (getPhase()) {
            case OPENING -> {
                if (phaseTicks >= openingTicks()) {
                    setPhase(Phase.OPEN);
                }
            }
            case OPEN -> {
                // Only tears, wakes and fractures count down; gates and lodestones stay open until
                // their anchor block stops holding them.
                if (getKind() != Kind.GATE && getKind() != Kind.LODESTONE && --openTicksRemaining <= 0) {
                    beginClosing();
                }
            }
            case CLOSING -> {
                if (phaseTicks >= CLOSING_TICKS) {
                    // A fracture with a source goes dormant instead of being discarded.
                    if (getKind() == Kind.FRACTURE && source != null) {
                        setPhase(Phase.DORMANT);
                        entityData.set(DATA_READY, false);
                    } else {
                        // Only the discard path tells the anchoring heart; a fracture going
                        // dormant does not.
                        notifyHeartSealed(level);
                        discard();
                        return;
                    }
                }
            }
            default -> {}
        }

        if (getKind() == Kind.FRACTURE) {
            fractureTick(level);
            // fractureTick can heal or discard this rift, and the rest of the tick must not run on
            // a removed entity.
            if (isRemoved()) {
                return;
            }
        }

        // Close once the anchoring block stops holding the rift open.
        if (heartPos != null && tickCount % 10 == 0) {
            if (!isHeartHolding(level)) {
                beginClosing();
            }
        }
        if (isWake()) {
            return; // Wake rifts never search for a landing
        }

        // Gates and lodestones are ready at once; tears ask the travel system for a landing.
        if (!searchStarted) {
            searchStarted = true;
            if (getKind() == Kind.GATE || getKind() == Kind.LODESTONE) {
                markReady();
            } else if (getKind() != Kind.FRACTURE) {
                RootwayTravel.prepareRift(level, this);
            }
        }
        // Entities are only fed into the portal while fully open and ready, so nothing crosses
        // during opening, closing or dormancy.
        if (getPhase() == Phase.OPEN && isReady()) {
            for (Entity entity : touchingTravellers()) {
                entity.setAsInsidePortal(this, blockPosition());
            }
        }

        // The rift hums now and then while it's open.
        if (getPhase() == Phase.OPEN && random.nextInt(160) == 0) {
            playSound(RootwaySounds.RIFT_AMBIENT.get(), 0.6f, 0.8f + random.nextFloat() * 0.3f);
        }
    }

    /**
     * A fracture heals once its source is gone, gives way to an elder twin nearby,
     * and outside Rootway pales the biome around it step by step.
     */
    private void fractureTick(ServerLevel level) {
        // An unloaded source counts as present, so a fracture next to an unloaded heart never
        // heals from this check.
        if (tickCount % FRACTURE_SOURCE_CHECK_TICKS == 0 && isSourceGone(level)) {
            heal(level);
            return;
        }
        // Both twins run this check, and the strict older-or-lower-UUID ordering means exactly one
        // of any pair survives.
        if (tickCount % 40 == 0 && hasElderTwin(level)) {
            discard();
            return;
        }
        // The config values are read each tick they are used, so a changed interval takes effect
        // without a reload; an interval of zero would divide by zero.
        if (!RootwayDimensions.isRootway(level) && RootwayConfig.CONVERSION_ENABLED.get()
                && tickCount % RootwayConfig.CONVERSION_INTERVAL_TICKS.get() == 0) {
            // step returns the next radius to convert, which is kept and saved so paling resumes
            // where it stopped.
            palingRadius = BiomePaling.step(level, blockPosition(), palingRadius, FRACTURE_PALING_RADIUS);
        }
    }

    /**
     * True if a fracture from the same source stands nearby that should outlive this one:
     * the older one wins, and equal ages are settled by UUID.
     */
    private boolean hasElderTwin(ServerLevel level) {
        return !level.getEntitiesOfClass(
                RiftEntity.class,
                getBoundingBox().inflate(6.0),
                other -> other != this
                        && other.getKind() == Kind.FRACTURE
                        && source != null
                        && source.equals(other.source)
                        && (other.bornAt < this.bornAt
                            || other.bornAt == this.bornAt
                               && other.getUUID().compareTo(this.getUUID()) < 0))
                .isEmpty();
    }

    /**
     * True once the source Ancient Heart is no longer there. An unloaded source
     * counts as still present.
     */
    private boolean isSourceGone(ServerLevel level) {
        if (source == null) {
            return true;
        }
        ServerLevel sourceLevel = level.getServer().getLevel(source.dimension());
        // A missing source dimension counts as gone, so the fracture heals.
        if (sourceLevel == null) {
            return true;
        }
        return sourceLevel.isLoaded(source.pos())
                && !sourceLevel.getBlockState(source.pos()).is(RootwayBlocks.ANCIENT_HEART.get());
    }

    /** Seals a fracture for good in a puff of ash. */
    public void heal(ServerLevel level) {
        level.sendParticles(ParticleTypes.WHITE_ASH, getX(), getY() + HEIGHT * 0.5, getZ(),
                20, 0.3, 0.8, 0.3, 0.01);
        playSound(RootwaySounds.RIFT_CLOSE.get(), 0.6f, 1.2f);
        discard();
    }

    /** Opens a dormant fracture again for a short while. */
    public void flare() {
        // flare does nothing on fractures that are not dormant, and unlike interact it does not
        // mark the rift ready.
        if (getPhase() == Phase.DORMANT) {
            openTicksRemaining = WAKE_OPEN_TICKS;
            setPhase(Phase.OPENING);
        }
    }

    /**
     * A dormant fracture opens for a key (the Ancient Resin Key holds it open twice as long)
     * or for a Gaping Heart offering, which is used up.
     */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        ItemStack stack = player.getItemInHand(hand);
        boolean key = RiftTearing.isKey(stack);
        // Anything other than a key or offering on a fracture, and any use on other kinds, falls
        // through to the default entity handling.
        if (getKind() != Kind.FRACTURE
                || (!key && !stack.is(RootwayTags.Items.GAPING_HEART_OFFERINGS))) {
            return super.interact(player, hand, location);
        }
        if (getPhase() != Phase.DORMANT) {
            return InteractionResult.PASS;
        }
        // The client reports success without changing anything; the server decides the outcome.
        if (!(level() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        if (isSourceGone(level)) {
            heal(level);
            return InteractionResult.SUCCESS_SERVER;
        }
        // Config seconds become ticks at 20 per second; with 30 seconds that is 600 ticks, or 1200
        // with the Ancient Resin Key.
        int openTicks = RootwayConfig.FRACTURE_OPEN_SECONDS.get() * 20;
        if (key) {
            openTicks = stack.is(RootwayItems.ANCIENT_RESIN_KEY.get()) ? openTicks * 2 : openTicks;
            playSound(RootwaySounds.RESIN_KEY_TURN.get(), 1f, 1f);
        } else {
            // Only offerings are used up; keys are kept.
            stack.consume(1, player);
            playSound(RootwaySounds.GAPING_HEART_FEED.get(), 1f, 1.1f);
        }
        openTicksRemaining = openTicks;
        setPhase(Phase.OPENING);
        markReady();
        playSound(RootwaySounds.RIFT_OPEN.get(), 0.8f, 1f);
        return InteractionResult.SUCCESS_SERVER;
    }

    /** The heart a fracture leaks from. Null for other kinds. */
    public @Nullable GlobalPos getSource() {
        return source;
    }

    private boolean isHeartHolding(ServerLevel level) {
        BlockState heart = level.getBlockState(heartPos);
        if (getKind() == Kind.GATE) {
            return heart.is(RootwayBlocks.ANCIENT_HEART.get())
                    && heart.getValue(AncientHeartBlock.ACTIVE);
        }
        if (getKind() == Kind.LODESTONE) {
            return heart.is(RootwayBlocks.CREAKING_LODESTONE.get())
                    && heart.getValue(CreakingLodestoneBlock.ACTIVE)
                    && level.getBlockEntity(heartPos) instanceof CreakingLodestoneBlockEntity lodestone
                    && lodestone.getCounterpart() != null;
        }
        // Tears accept any block in the rift-hearts tag, with no active-state check.
        return heart.is(RootwayTags.Blocks.RIFT_HEARTS);
    }

    /** Client-side particles for the rift, and the passage effect for the local player inside it. */
    private void clientTick() {
        float openness = getOpenness(0f);
        // Below 5% openness no particles are drawn, which covers the start of opening; a dormant
        // fracture sits at HAIRLINE, above this cut.
        if (openness <= 0.05f) {
            return;
        }

        if (getPhase() == Phase.DORMANT) {
            // A dormant fracture only lets a mote slip out now and then.
            if (random.nextInt(12) == 0) {
                Direction facing = getFacing();
                Direction along = facing.getClockWise();
                double spread = (random.nextDouble() - 0.5) * 0.15;
                level().addParticle(random.nextInt(3) == 0
                                ? RootwayParticles.PALE_MIST.get()
                                : RootwayParticles.RIFT_MOTE.get(),
                        getX() + along.getStepX() * spread + facing.getStepX() * 0.05,
                        getY() + HEIGHT * (0.2 + random.nextDouble() * 0.6),
                        getZ() + along.getStepZ() * spread + facing.getStepZ() * 0.05,
                        facing.getStepX() * 0.01,
                        0.005,
                        facing.getStepZ() * 0.01);
            }
            return;
        }

        if (getKind() == Kind.GATE) {
            gateParticles(random, openness);
            markLocalTraveller();
            return;
        }

        // The wake rift sheds fewer motes than a full tear.
        Direction facing = getFacing();
        Direction along = facing.getClockWise();
        int motes = isWake() ? 1 : 2;
        for (int i = 0; i < motes; i++) {
            // Each mote is kept with probability equal to openness, so fewer appear while opening
            // or closing; past 1 all are kept.
            if (random.nextFloat() > openness) {
                continue;
            }
            // Spread along the slot, shrinking as the rend closes.
            double spread = (random.nextDouble() - 0.5) * WIDTH * 0.6 * openness;
            double height = HEIGHT * (0.15 + random.nextDouble() * 0.7);
            double x = getX() + along.getStepX() * spread + facing.getStepX() * 0.05;
            double z = getZ() + along.getStepZ() * spread + facing.getStepZ() * 0.05;

            // Motes stream outward along the facing and drift slightly up and down.
            double speed = 0.02 + random.nextDouble() * 0.03;
            level().addParticle(random.nextInt(3) == 0
                            ? RootwayParticles.RIFT_MOTE.get()
                            : RootwayParticles.PALE_MIST.get(),
                    x, getY() + height, z,
                    facing.getStepX() * speed,
                    (random.nextDouble() - 0.3) * 0.01,
                    facing.getStepZ() * speed);
        }

        if (getPhase() == Phase.CLOSING && random.nextInt(3) == 0) {
            level().addParticle(ParticleTypes.WHITE_ASH,
                    getX(), getY() + HEIGHT * random.nextDouble(), getZ(), 0, 0, 0);
        }
        markLocalTraveller();
    }

    private void gateParticles(RandomSource random, float openness) {
        Direction facing = getFacing();
        Direction along = facing.getClockWise();
        for (int i = 0; i < 3; i++) {
            if (random.nextFloat() > openness) {
                continue;
            }
            Direction face = random.nextBoolean() ? facing : facing.getOpposite();
            float angle = random.nextFloat() * Mth.TWO_PI;
            // The ring radius runs 0.25 to 1.35 blocks at full openness and shrinks with it.
            float radius = (0.25F + random.nextFloat() * 1.1F) * openness;
            double offset = GATE_SURFACE_OFFSET + 0.05;
            double x = getX() + along.getStepX() * Mth.cos(angle) * radius
                    + face.getStepX() * offset;
            // Gate motes circle a point 1.5 blocks up, the middle of the three-block aperture.
            double y = getY() + 1.5 + Mth.sin(angle) * radius;
            double z = getZ() + along.getStepZ() * Mth.cos(angle) * radius
                    + face.getStepZ() * offset;
            double swirl = 0.03;
            // The swirl velocity is tangent to the circle, so motes orbit the gate centre while
            // drifting out through the face they spawned on.
            double vx = -Mth.sin(angle) * swirl * along.getStepX() + face.getStepX() * 0.02;
            double vy = Mth.cos(angle) * swirl;
            double vz = -Mth.sin(angle) * swirl * along.getStepZ() + face.getStepZ() * 0.02;
            level().addParticle(random.nextInt(3) == 0
                            ? RootwayParticles.RIFT_MOTE.get()
                            : RootwayParticles.PALE_MIST.get(),
                    x, y, z, vx, vy, vz);
        }
    }

    /** Marks, on the client, any player currently standing in the gap. */
    private void markLocalTraveller() {
        // Mirrors the server rule for who may travel, so the passage effect shows only when a
        // crossing can really happen.
        if (getPhase() != Phase.OPEN || isWake() || !isReady()) {
            return;
        }
        for (Entity entity : touchingTravellers()) {
            if (entity instanceof Player player && player.isLocalPlayer()) {
                PassageEffects.markInsidePassage(player, getPortalTransitionTime(player));
            }
        }
    }

    private List<Entity> touchingTravellers() {
        return level().getEntities(this, getBoundingBox(), entity ->
                !(entity instanceof RiftEntity) && entity.canUsePortal(false));
    }

    /** Starts closing the rift, unless it is closing already. */
    public void beginClosing() {
        if (getPhase() != Phase.CLOSING) {
            setPhase(Phase.CLOSING);
            playSound(RootwaySounds.RIFT_CLOSE.get(), 1f, 1f);
        }
    }

    /** Tells a Gaping Heart at the anchor position that its rift has sealed. */
    private void notifyHeartSealed(ServerLevel level) {
        if (heartPos != null && level.isLoaded(heartPos)
                && level.getBlockEntity(heartPos) instanceof GapingHeartBlockEntity heart) {
            heart.onRiftSealed();
        }
    }

    // ----------------------------------------------------------------------
    // Portal plumbing: transit time and destination
    // ----------------------------------------------------------------------

    /** The Portal interface's form; the level plays no part in the transition time. */
    @Override
    public int getPortalTransitionTime(ServerLevel level, Entity entity) {
        return getPortalTransitionTime(entity);
    }

    /**
     * How long an entity must remain inside the rift before the transfer completes.
     * Players wait the configured ticks; anything else crosses at once.
     */
    private int getPortalTransitionTime(Entity entity) {
        // Invulnerable players cross almost instantly.
        if (entity instanceof Player player) {
            // A player with invulnerable abilities waits one tick; gates and other rifts read
            // separate config timings.
            return player.getAbilities().invulnerable
                    ? 1
                    : (getKind() == Kind.GATE
                    ? RootwayConfig.GATEWAY_TRANSITION_TICKS.get()
                    : RootwayConfig.RIFT_TRANSITION_TICKS.get());
        }
        // Non-players cross with no wait.
        return 0;
    }

    @Override
    public @Nullable TeleportTransition getPortalDestination(ServerLevel currentLevel, Entity entity, BlockPos portalEntryPos) {
        return switch (getKind()) {
            // Wake rifts never search for a landing, so their destination comes from the travel
            // system at the moment of crossing.
            case TEAR, WAKE -> RootwayTravel.riftDestination(currentLevel, this, entity);
            case GATE -> RootwayTravel.gatewayDestination(currentLevel, this, entity);
            case FRACTURE -> RootwayTravel.fractureDestination(currentLevel, this, entity);
            case LODESTONE -> RootwayTravel.lodestoneDestination(currentLevel, this, entity);
        };
    }

    @Override
    public Portal.Transition getLocalTransition() {
        return Portal.Transition.NONE;
    }

    // ----------------------------------------------------------------------
    // Synced fields and their geometry
    // ----------------------------------------------------------------------

    public Direction getFacing() {
        return entityData.get(DATA_FACING);
    }

    private void setFacing(Direction facing) {
        // Vertical facings are stored as NORTH, but the yaw still comes from the given facing.
        entityData.set(DATA_FACING, facing.getAxis().isHorizontal() ? facing : Direction.NORTH);
        setYRot(facing.toYRot());
        setBoundingBox(makeBoundingBox());
    }

    public Phase getPhase() {
        return Phase.byId(entityData.get(DATA_PHASE));
    }

    private void setPhase(Phase phase) {
        entityData.set(DATA_PHASE, (byte) phase.ordinal());
        // Resetting here keeps the server clock right even when the synced value does not change
        // and no update fires.
        this.phaseTicks = 0;
    }

    public Kind getKind() {
        return Kind.byId(entityData.get(DATA_KIND));
    }

    /** True for the short-lived wake rift. */
    public boolean isWake() {
        return getKind() == Kind.WAKE;
    }

    public boolean isReady() {
        return entityData.get(DATA_READY);
    }

    public void markReady() {
        entityData.set(DATA_READY, true);
    }

    /** Whether this rift leads out of Rootway, i.e. stands inside it. */
    public boolean leadsOutOfRootway() {
        return RootwayDimensions.isRootway(level());
    }

    public @Nullable BlockPos getHeartPos() {
        return heartPos;
    }

    public @Nullable Landing getLanding() {
        return landing;
    }

    public void setLanding(@Nullable Landing landing) {
        this.landing = landing;
    }

    public @Nullable BlockPos getGardenHint() {
        return gardenHint;
    }

    public void setGardenHint(@Nullable BlockPos gardenHint) {
        this.gardenHint = gardenHint;
    }

    private int openingTicks() {
        return switch (getKind()) {
            case TEAR -> OPENING_TICKS;
            case WAKE -> WAKE_OPENING_TICKS;
            case GATE -> GATE_OPENING_TICKS;
            case LODESTONE -> OPENING_TICKS;
            case FRACTURE -> WAKE_OPENING_TICKS;
        };
    }

    /**
     * How far open the rift is at a fractional point in the current phase, 0 to slightly
     * over 1: it opens with a small overshoot and closes with an ease-in.
     */
    public float getOpenness(float partialTick) {
        float t = this.phaseTicks + partialTick;
        return switch (getPhase()) {
            // easeOutBack overshoots to about 1.08 near the end of opening before settling at 1
            // once OPEN.
            case OPENING -> easeOutBack(Mth.clamp(t / openingTicks(), 0f, 1f));
            case OPEN -> 1f;
            case CLOSING -> Mth.lerp(
                    easeInCubic(Mth.clamp(t / CLOSING_TICKS, 0f, 1f)),
                    1f,
                    getKind() == Kind.FRACTURE ? HAIRLINE : 0f);
            case DORMANT -> HAIRLINE;
        };
    }

    private static float easeOutBack(float t) {
        // The overshoot constant sets how far past 1 the curve rises; the clamp caps it at 1.08.
        final float c1 = 1.70158f;
        final float c3 = c1 + 1f;
        float u = t - 1f;
        return Mth.clamp(1f + c3 * u * u * u + c1 * u * u, 0f, 1.08f);
    }

    private static float easeInCubic(float t) {
        return t * t * t;
    }

    // ----------------------------------------------------------------------
    // Entity behavior: a rend in the world is not a thing you walk around
    // ----------------------------------------------------------------------

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        // Rifts ignore all damage.
        return false;
    }

    @Override
    public boolean isPickable() {
        // Only fractures can be clicked, to take keys and offerings.
        return getKind() == Kind.FRACTURE && !isRemoved();
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canUsePortal(boolean ignorePassenger) {
        // Rifts never travel through portals, their own or others'.
        return false;
    }

    @Override
    public boolean ignoreExplosion(Explosion explosion) {
        return true;
    }

    @Override
    public PushReaction getPistonPushReaction() {
        return PushReaction.IGNORE_ENTITY;
    }

    @Override
    public boolean isIgnoringBlockTriggers() {
        return true;
    }

    @Override
    public boolean dampensVibrations() {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Rendered out to 128 blocks.
        return distance < 128 * 128;
    }

    @Override
    protected double getDefaultGravity() {
        return 0;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Kind is set before facing because setFacing rebuilds the bounding box, and the box size
        // depends on whether this is a gate.
        entityData.set(DATA_KIND, (byte) Kind.byId(input.getByteOr("kind", (byte) 0)).ordinal());
        setFacing(input.read("facing", Direction.CODEC).orElse(Direction.NORTH));
        // setPhase zeroes phaseTicks, so the saved tick count must be restored after it.
        setPhase(Phase.byId(input.getByteOr("phase", (byte) 0)));
        this.phaseTicks = input.getIntOr("phase_ticks", 0);
        this.openTicksRemaining = input.getIntOr("open_ticks", 0);
        this.heartPos = input.read("heart", BlockPos.CODEC).orElse(null);
        this.gardenHint = input.read("garden_hint", BlockPos.CODEC).orElse(null);
        this.landing = input.read("landing", Landing.CODEC).orElse(null);
        this.source = input.read("source", GlobalPos.CODEC).orElse(null);
        this.palingRadius = input.getIntOr("paling_radius", 0);
        this.bornAt = input.getLongOr("born_at", 0);
        // Ask the travel system again after loading. Nothing asks again for a fracture, which is
        // ready only once a key or offering opened it, so the flag comes back from the save.
        this.searchStarted = false;
        entityData.set(DATA_READY, input.getBooleanOr("ready", false));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.store("facing", Direction.CODEC, getFacing());
        output.putByte("phase", (byte) getPhase().ordinal());
        output.putInt("phase_ticks", this.phaseTicks);
        output.putInt("open_ticks", this.openTicksRemaining);
        output.putByte("kind", (byte) getKind().ordinal());
        output.storeNullable("heart", BlockPos.CODEC, this.heartPos);
        output.storeNullable("garden_hint", BlockPos.CODEC, this.gardenHint);
        output.storeNullable("landing", Landing.CODEC, this.landing);
        output.storeNullable("source", GlobalPos.CODEC, this.source);
        output.putInt("paling_radius", this.palingRadius);
        output.putLong("born_at", this.bornAt);
        output.putBoolean("ready", isReady());
    }

    public enum Kind {
        TEAR, WAKE, GATE, FRACTURE, LODESTONE;

        private static final Kind[] VALUES = values();

        static Kind byId(int id) {
            // Out-of-range ids from saves or sync are clamped to the nearest value rather than
            // throwing; an unknown kind reads as the last one.
            return VALUES[Mth.clamp(id, 0, VALUES.length - 1)];
        }
    }

    public enum Phase {
        OPENING, OPEN, CLOSING, DORMANT;

        private static final Phase[] VALUES = values();

        static Phase byId(int id) {
            // Clamped like Kind.byId, so a bad id reads as OPENING or DORMANT instead of failing.
            return VALUES[Mth.clamp(id, 0, VALUES.length - 1)];
        }
    }
}
