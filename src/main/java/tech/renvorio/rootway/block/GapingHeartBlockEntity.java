package tech.renvorio.rootway.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Util;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.CreakingHeartState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

import tech.renvorio.rootway.RootwayConfig;
import tech.renvorio.rootway.RootwayDimensions;
import tech.renvorio.rootway.entity.RiftEntity;
import tech.renvorio.rootway.registry.RootwayBlockEntities;
import tech.renvorio.rootway.travel.RiftTearing;

/**
 * The Gaping Heart's heartbeat: at night a wakeful natural heart tears rifts on its own, and
 * whatever rift it tracks — stirred or offered — keeps the block open for as long as it lasts.
 */
public class GapingHeartBlockEntity extends BlockEntity {
    /** Ticks the rift may go missing before the heart treats it as sealed. */
    private static final int LOST_RIFT_GRACE_TICKS = 200;
    /** A wakeful heart stirs about once every twenty seconds. */
    private static final int STIR_CHANCE = 20;
    /** Open time for stirred rifts; they close at dawn instead. */
    private static final int UNTIL_DAWN = Integer.MAX_VALUE;
    /** Rest after a night stir found no room on any side. */
    private static final int CRAMPED_RETRY_TICKS = 1200;

    private @Nullable UUID riftId;
    /** Whether the rift was stirred at night and should close at dawn. */
    private boolean nightRift;
    /** Game time until which the heart rests. */
    private long restingUntil;
    private int missingRiftTicks;

    public GapingHeartBlockEntity(BlockPos pos, BlockState state) {
        super(RootwayBlockEntities.GAPING_HEART.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, GapingHeartBlockEntity heart) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Staggered by position so hearts don't all do their once-a-second work on the same tick.
        boolean secondTick = (level.getGameTime() + pos.asLong()) % 20 == 0;
        if (secondTick) {
            // Day, night and the anchor column can change without a neighbour update, so
            // recheck here.
            BlockState rooted = GapingHeartBlock.withRootedness(state, level, pos);
            if (rooted != state) {
                level.setBlock(pos, rooted, Block.UPDATE_ALL);
                // Later steps read the refreshed state, so keepNight sees the new day or night in
                // the same tick.
                state = rooted;
            }
        }
        // The rift can be unloaded or briefly missing, so the heart waits out a grace period
        // before it forgets the rift. Only a continuous absence of more than 200 ticks counts as
        // sealed.
        if (heart.riftId != null) {
            Entity rift = serverLevel.getEntity(heart.riftId);
            if (rift instanceof RiftEntity && rift.isAlive()) {
                heart.missingRiftTicks = 0;
            } else if (++heart.missingRiftTicks > LOST_RIFT_GRACE_TICKS) {
                heart.onRiftSealed();
                // It returns early because onRiftSealed has already cleared OPEN.
                return;
            }
        }
        if (secondTick) {
            heart.keepNight(serverLevel, state);
        }
        boolean shouldBeOpen = heart.riftId != null;
        // The state is read fresh from the level, since the setBlock calls above may have replaced
        // it.
        BlockState current = level.getBlockState(pos);
        if (current.getValue(GapingHeartBlock.OPEN) != shouldBeOpen) {
            level.setBlock(pos, current.setValue(GapingHeartBlock.OPEN, shouldBeOpen), Block.UPDATE_ALL);
        }
    }

    /**
     * Closes a night-stirred rift once the heart is no longer awake. Otherwise an awake, unbound,
     * wakeful heart that isn't resting may stir a rift of its own on a free horizontal face.
     */
    private void keepNight(ServerLevel level, BlockState state) {
        boolean night = state.getValue(GapingHeartBlock.STATE) == CreakingHeartState.AWAKE;
        if (riftId != null) {
            // Only night-stirred rifts close at dawn. Keyed and offered rifts keep their own timer
            // even in daylight.
            if (nightRift && !night) {
                sealRift();
            }
            return;
        }
        // The cheaper and deterministic checks come before the random roll. One roll in 20 on a
        // once-a-second cadence makes a stir about every 20 seconds.
        if (!night || isResting() || !RootwayDimensions.canHostPassage(level)
                || !GapingHeartBlock.isWakeful(state, level, worldPosition)
                || level.getRandom().nextInt(STIR_CHANCE) != 0) {
            return;
        }
        // Try the horizontal faces in random order.
        List<Direction> faces = new ArrayList<>(Direction.Plane.HORIZONTAL.stream().toList());
        Util.shuffle(faces, level.getRandom());
        for (Direction face : faces) {
            if (tearRift(level, face, UNTIL_DAWN, true)) {
                RiftTearing.spillEmbers(level, worldPosition, face);
                return;
            }
        }
        // No room on any side: rest before trying again.
        restingUntil = level.getGameTime() + CRAMPED_RETRY_TICKS;
        setChanged();
    }

    public boolean hasRift() {
        return riftId != null;
    }

    public boolean isResting() {
        // With no level yet, the heart reports that it is not resting.
        return level != null && level.getGameTime() < restingUntil;
    }

    public boolean tearRift(ServerLevel level, Direction face, int openTicks, boolean untilDawn) {
        Optional<RiftEntity> torn = RiftTearing.tear(level, worldPosition, face, openTicks);
        if (torn.isEmpty()) {
            return false;
        }
        riftId = torn.get().getUUID();
        // The openTicks of UNTIL_DAWN is in effect unbounded, so a night rift is closed only by
        // keepNight's dawn check.
        nightRift = untilDawn;
        missingRiftTicks = 0;
        setChanged();
        // OPEN is set right away rather than waiting for the next tick's sync, so the refusal
        // check and comparators see it at once.
        level.setBlock(worldPosition, getBlockState().setValue(GapingHeartBlock.OPEN, true),
                Block.UPDATE_ALL);
        return true;
    }

    /** Starts closing the tracked rift, if it still exists. */
    public void sealRift() {
        // This only begins closing the rift. Forgetting it and starting the cooldown happen in
        // onRiftSealed once the entity is gone.
        if (riftId != null && level instanceof ServerLevel serverLevel
                && serverLevel.getEntity(riftId) instanceof RiftEntity rift) {
            rift.beginClosing();
        }
    }

    /** Forgets the rift, closes the block and rests for the configured cooldown. */
    public void onRiftSealed() {
        riftId = null;
        nightRift = false;
        missingRiftTicks = 0;
        if (level != null) {
            // Cooldown seconds are converted to ticks as a long, so a large config value cannot
            // overflow an int.
            restingUntil = level.getGameTime()
                    + RootwayConfig.GAPING_HEART_COOLDOWN_SECONDS.get() * 20L;
            BlockState state = getBlockState();
            if (state.getValue(GapingHeartBlock.OPEN)) {
                level.setBlock(worldPosition, state.setValue(GapingHeartBlock.OPEN, false),
                        Block.UPDATE_ALL);
            }
        }
        setChanged();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // missingRiftTicks is not saved, so the grace period restarts after a reload and a rift in
        // a slow-loading chunk is not dropped.
        riftId = input.read("rift", UUIDUtil.CODEC).orElse(null);
        restingUntil = input.getLongOr("resting_until", 0L);
        nightRift = input.getBooleanOr("night_rift", false);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.storeNullable("rift", UUIDUtil.CODEC, riftId);
        output.putLong("resting_until", restingUntil);
        output.putBoolean("night_rift", nightRift);
    }
}
