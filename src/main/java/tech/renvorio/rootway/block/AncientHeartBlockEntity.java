/*
 * Drives an ancient heart on the server. A tick staggered by position refreshes the heart, and
 * refresh compares night, hush, any brief opening and a valid wall against the block's ACTIVE
 * flag, then opens, closes or tends the gate rift. While active outside the Rootway, the same tick
 * widens biome paling step by step. feed and explain are player-facing entry points: each returns
 * a Response and, when nothing blocks it, calls refresh. The gate id, hush, brief deadline, paling
 * radius and fracture landing are saved; missingGateChecks and nextPalingTick start from zero
 * after a load.
 */
package tech.renvorio.rootway.block;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

import tech.renvorio.rootway.RootwayConfig;
import tech.renvorio.rootway.RootwayDimensions;
import tech.renvorio.rootway.entity.RiftEntity;
import tech.renvorio.rootway.registry.RootwayBlockEntities;
import tech.renvorio.rootway.registry.RootwayParticles;
import tech.renvorio.rootway.registry.RootwaySounds;
import tech.renvorio.rootway.travel.BiomePaling;

/**
 * Keeps the heart and its gate {@link RiftEntity} in agreement. The gate's id is
 * stored and validated on each refresh.
 */
public class AncientHeartBlockEntity extends BlockEntity {

    private static final int CHECK_INTERVAL = 20;
    /** Refresh checks a missing gate is tolerated before a new one is torn. */
    private static final int LOST_GATE_GRACE_CHECKS = 10;

    /**
     * Id of the gate rift this heart last tore or recovered; close sets it back to null.
     */
    private @Nullable UUID gateId;
    /**
     * Consecutive refreshes in keepGate that found no gate, reset whenever one is found or torn.
     */
    private int missingGateChecks;
    /**
     * Set by feeding the heart closed at night; keeps it shut through the night until daylight
     * clears it in refresh.
     */
    private boolean hushed;
    /**
     * Game time at which a daytime brief opening ends; 0 means no brief opening.
     */
    private long briefUntil;
    /**
     * Paling radius reached so far, handed to each BiomePaling.step and replaced by its result.
     */
    private int palingRadius;
    /**
     * Earliest game time for the next paling step; at 0 after a load, paling runs on the first
     * eligible tick.
     */
    private long nextPalingTick;
    /**
     * Only stored, saved and exposed here; nothing in this class reads it for its own logic.
     */
    private @Nullable Vec3 fractureLanding;

    public AncientHeartBlockEntity(BlockPos pos, BlockState state) {
        super(RootwayBlockEntities.ANCIENT_HEART.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AncientHeartBlockEntity heart) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        long time = level.getGameTime();
        // An expired brief window forces a refresh on that tick rather than waiting for this
        // heart's slot in the 20-tick cycle.
        boolean briefEnded = heart.briefUntil != 0 && time >= heart.briefUntil;
        // Adding the packed position spreads hearts over different ticks, so not every heart
        // refreshes on the same tick.
        if (briefEnded || (time + pos.asLong()) % CHECK_INTERVAL == 0) {
            heart.refresh(serverLevel);
            // Refresh may have changed ACTIVE, so the paling check below must see the new state.
            state = heart.getBlockState();
        }
        // An open heart outside the Rootway pales the biome around it, one step per interval.
        if (state.getValue(AncientHeartBlock.ACTIVE)
                && !RootwayDimensions.isRootway(level)
                && RootwayConfig.CONVERSION_ENABLED.get()
                && time >= heart.nextPalingTick) {
            // With an interval of 100 at time 1000, the next step is due at 1100.
            heart.nextPalingTick = time + RootwayConfig.CONVERSION_INTERVAL_TICKS.get();
            heart.palingRadius = BiomePaling.step(
                    serverLevel, pos, heart.palingRadius, RootwayConfig.CONVERSION_RADIUS.get());
            heart.setChanged();
        }
    }

    /**
     * Opens or closes the gate to match night, hush and any brief opening. The
     * sever sound plays only when the wall is gone.
     */
    public void refresh(ServerLevel level) {
        BlockState state = getBlockState();
        long time = level.getGameTime();
        boolean night = isNightFor(level, worldPosition);

        // Daylight clears a hush.
        if (!night && hushed) {
            hushed = false;
            setChanged();
        }
        // Clearing an expired window before shouldOpen is computed stops a stale deadline from
        // holding the gate open.
        if (briefUntil != 0 && time >= briefUntil) {
            briefUntil = 0;
            setChanged();
        }

        // When the heart can never open, an empty wall also reaches close as wallBroken, so the
        // sever sound plays then too.
        Optional<HeartWall> wall = canEverOpen(level, state)
                ? HeartWall.find(level, worldPosition, preferredAxis(state))
                : Optional.empty();
        // Day with a live brief window opens; night while hushed with no window stays shut; no
        // wall always shuts.
        boolean shouldOpen = wall.isPresent() && ((night && !hushed) || briefUntil != 0);
        boolean open = state.getValue(AncientHeartBlock.ACTIVE);

        // The last branch runs only when the heart is already open and should stay open.
        if (shouldOpen && !open) open(level, state, wall.get());
        else if (!shouldOpen && open) close(level, state, wall.isEmpty());
        else if (shouldOpen) keepGate(level, wall.get());
    }

    /**
     * openBlossom true asks to open, false to close. Opening at night clears a hush. Opening by
     * day starts or extends a window of GATE_BRIEF_OPEN_SECONDS × 20 ticks, so 30 seconds gives
     * 600. Closing by day just ends the window. Closing at night also hushes, so the night alone
     * cannot reopen the heart. The closing call on refresh applies the change at once.
     */
    public Response feed(ServerLevel level, boolean openBlossom) {
        Response problem = problem(level, getBlockState());
        if (problem != null) return problem;
        boolean night = isNightFor(level, worldPosition);
        boolean open = getBlockState().getValue(AncientHeartBlock.ACTIVE);

        if (openBlossom) {
            if (open && night) return Response.ALREADY_OPEN;
            hushed = false;
            if (!night) briefUntil = level.getGameTime()
                    + RootwayConfig.GATE_BRIEF_OPEN_SECONDS.get() * 20L;
        } else {
            if (!open) return Response.ALREADY_CLOSED;
            briefUntil = 0;
            hushed = night;
        }
        setChanged();
        refresh(level);
        return Response.FED;
    }

    /** Reports why the heart is not open, refreshing it if nothing stands in the way. */
    public Response explain(ServerLevel level) {
        // Checks run in order: a blocking problem, already open, daylight, hush. Only when all
        // pass does refresh run, which can then open the heart.
        BlockState state = getBlockState();
        Response problem = problem(level, state);
        if (problem != null) return problem;
        if (state.getValue(AncientHeartBlock.ACTIVE)) return Response.ALREADY_OPEN;
        if (!isNightFor(level, worldPosition)) return Response.DAYLIGHT;
        if (hushed) return Response.HUSHED;
        refresh(level);
        return Response.FED;
    }

    /**
     * Returns the first blocker in the order rooted, wrong world, no wall; null means nothing
     * stands in the way.
     */
    private @Nullable Response problem(ServerLevel level, BlockState state) {
        if (state.getValue(AncientHeartBlock.NATURAL)) return Response.ROOTED;
        if (!RootwayDimensions.canHostPassage(level)) return Response.WRONG_WORLD;
        if (HeartWall.find(level, worldPosition, preferredAxis(state)).isEmpty()) return Response.NO_WALL;
        return null;
    }

    /**
     * Same checks as problem minus the wall search; refresh does that search itself afterwards.
     */
    private boolean canEverOpen(ServerLevel level, BlockState state) {
        return !state.getValue(AncientHeartBlock.NATURAL)
                && RootwayDimensions.canHostPassage(level);
    }

    /** Always night in the Rootway; elsewhere it follows the creaking-active attribute. */
    public static boolean isNightFor(ServerLevel level, BlockPos pos) {
        return RootwayDimensions.isRootway(level)
                || level.environmentAttributes().getValue(EnvironmentAttributes.CREAKING_ACTIVE, pos);
    }

    private void open(ServerLevel level, BlockState state, HeartWall wall) {
        // UPDATE_ALL updates neighbours and sends the change to clients.
        level.setBlock(worldPosition, state.setValue(AncientHeartBlock.ACTIVE, true), Block.UPDATE_ALL);
        // ACTIVE is set before the gate is torn.
        tearGate(level, wall);

        level.playSound(null, worldPosition, RootwaySounds.HEART_AWAKEN.get(),
                SoundSource.BLOCKS, 1.0F, 1.0F);
        level.gameEvent(null, GameEvent.BLOCK_ACTIVATE, worldPosition);
        // The particle spread is wider along the wall: an X-axis wall gives 1.2 in x and 0.7 in z.
        boolean alongX = wall.axis() == Direction.Axis.X;
        level.sendParticles(RootwayParticles.RIFT_MOTE.get(),
                worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5,
                40, alongX ? 1.2 : 0.7, 1.2, alongX ? 0.7 : 1.2, 0.03);
    }

    private void close(ServerLevel level, BlockState state, boolean wallBroken) {
        level.setBlock(worldPosition, state.setValue(AncientHeartBlock.ACTIVE, false), Block.UPDATE_ALL);

        if (wallBroken) level.playSound(null, worldPosition,
                RootwaySounds.HEART_SEVER.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        level.gameEvent(null, GameEvent.BLOCK_DEACTIVATE, worldPosition);
        // Only the id is forgotten here; this method does not touch the rift entity.
        gateId = null;
        missingGateChecks = 0;
        setChanged();
    }

    private void keepGate(ServerLevel level, HeartWall wall) {
        // Fast path: the stored id still resolves to a living RiftEntity.
        if (gateId != null && level.getEntity(gateId) instanceof RiftEntity rift && rift.isAlive()) {
            missingGateChecks = 0;
            return;
        }

        // Otherwise the heart looks for its own gate nearby. With a stored id it waits out the
        // grace: the 11th consecutive miss (more than 10) tears a new gate, about 220 ticks at one
        // refresh per 20. With no id, it tears one at once.
        RiftEntity found = findOwnGate(level);
        if (found != null) {
            gateId = found.getUUID();
            missingGateChecks = 0;
            setChanged();
        } else if (gateId == null || ++missingGateChecks > LOST_GATE_GRACE_CHECKS) {
            tearGate(level, wall);
        }
    }

    private @Nullable RiftEntity findOwnGate(ServerLevel level) {
        // A one-block box inflated by 2 on each side covers 5×5×5 blocks. Only this heart's
        // non-closing gates match, and the first match is taken.
        List<RiftEntity> gates = level.getEntitiesOfClass(
                RiftEntity.class,
                new AABB(worldPosition).inflate(2.0),
                rift -> rift.getKind() == RiftEntity.Kind.GATE
                        && worldPosition.equals(rift.getHeartPos())
                        && rift.getPhase() != RiftEntity.Phase.CLOSING
        );
        return gates.isEmpty() ? null : gates.getFirst();
    }

    private void tearGate(ServerLevel level, HeartWall wall) {
        // The gate is oriented by the first face the wall reports.
        RiftEntity gate = RiftEntity.gate(level, worldPosition, wall.faces()[0]);
        level.addFreshEntity(gate);
        gateId = gate.getUUID();
        missingGateChecks = 0;
        setChanged();
    }

    /**
     * A vertical axis falls back to X, since the wall search takes a horizontal axis.
     */
    private static Direction.Axis preferredAxis(BlockState state) {
        Direction.Axis axis = state.getValue(AncientHeartBlock.AXIS);
        return axis.isHorizontal() ? axis : Direction.Axis.X;
    }

    public @Nullable Vec3 getFractureLanding() {
        return fractureLanding;
    }

    public void setFractureLanding(@Nullable Vec3 landing) {
        fractureLanding = landing;
        setChanged();
    }

    public int getPalingRadius() {
        return palingRadius;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Missing keys fall back to zero, null or false, matching a fresh heart.
        palingRadius = input.getIntOr("paling_radius", 0);
        gateId = input.read("gate", UUIDUtil.CODEC).orElse(null);
        hushed = input.getBooleanOr("hushed", false);
        briefUntil = input.getLongOr("brief_until", 0);
        fractureLanding = input.read("fracture_landing", Vec3.CODEC).orElse(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("paling_radius", palingRadius);
        output.storeNullable("gate", UUIDUtil.CODEC, gateId);
        output.putBoolean("hushed", hushed);
        output.putLong("brief_until", briefUntil);
        output.storeNullable("fracture_landing", Vec3.CODEC, fractureLanding);
    }

    public enum Response {
        FED,
        ALREADY_OPEN,
        ALREADY_CLOSED,
        ROOTED,
        WRONG_WORLD,
        NO_WALL,
        DAYLIGHT,
        HUSHED
    }
}
