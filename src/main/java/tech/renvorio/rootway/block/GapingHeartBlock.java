/*
 * Defines the Gaping Heart block, whose state records its pillar axis, whether it is rooted and
 * awake or dormant, whether it was naturally placed, and whether a rift is open. A player using a
 * key or an offering item on it runs a chain of refusal checks, then asks the block entity to tear
 * a rift and spends the item only once that succeeds. Neighbour changes schedule a tick that
 * recomputes rootedness, and the server-side ticker hands per-tick work to the block entity.
 * Breaking the heart seals its rift, and a comparator reads whether the heart is open.
 */
package tech.renvorio.rootway.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.CreakingHeartState;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

import tech.renvorio.rootway.RootwayConfig;
import tech.renvorio.rootway.RootwayDimensions;
import tech.renvorio.rootway.registry.RootwayBlockEntities;
import tech.renvorio.rootway.registry.RootwayParticles;
import tech.renvorio.rootway.registry.RootwaySounds;
import tech.renvorio.rootway.registry.RootwayTags;
import tech.renvorio.rootway.travel.RiftTearing;

public class GapingHeartBlock extends BaseEntityBlock {
    /**
     * The four properties reuse vanilla state properties, so the heart's states line up with the
     * creaking heart's axis, heart state, natural and open flags.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;
    public static final EnumProperty<CreakingHeartState> STATE = BlockStateProperties.CREAKING_HEART_STATE;
    public static final BooleanProperty NATURAL = BlockStateProperties.NATURAL;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public GapingHeartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default is closed, not natural, Y axis and uprooted; placement recomputes the axis
        // and the heart state, so this default only holds until the block is placed.
        this.registerDefaultState(this.defaultBlockState()
                .setValue(AXIS, Direction.Axis.Y)
                .setValue(STATE, CreakingHeartState.UPROOTED)
                .setValue(NATURAL, false)
                .setValue(OPEN, false));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GapingHeartBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                            BlockEntityType<T> type) {
        // There is no ticker on the client; createTickerHelper yields a ticker only when the
        // requested type is the Gaping Heart's own block-entity type.
        return level.isClientSide()
                ? null
                : createTickerHelper(type, RootwayBlockEntities.GAPING_HEART.get(),
                (tickLevel, tickPos, tickState, tickHeart) ->
                        GapingHeartBlockEntity.serverTick(tickLevel, tickPos, tickState, tickHeart));
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hitResult) {
        boolean key = RiftTearing.isKey(stack);
        // Items that are neither a key nor a tagged offering fall through, so the empty-hand
        // interaction can still run.
        if (!key && !stack.is(RootwayTags.Items.GAPING_HEART_OFFERINGS)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // The client reports success so the hand swings at once; every real check and change
        // happens on the server.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        // PASS covers a block that has lost its block entity, so nothing is consumed.
        if (!(level.getBlockEntity(pos) instanceof GapingHeartBlockEntity heart)) {
            return InteractionResult.PASS;
        }
        Component refusal = refusalReason(state, serverLevel, pos, heart, key);
        if (refusal != null) {
            RiftTearing.refuse(serverLevel, pos, player, refusal);
            return InteractionResult.FAIL;
        }
        Direction face = RiftTearing.faceFor(hitResult.getDirection(), player);
        // Offerings use the configured seconds times 20 ticks, so 30 seconds gives 600 ticks; keys
        // take their duration from the stack.
        int openTicks = key
                ? RiftTearing.keyOpenTicks(stack)
                : RootwayConfig.RIFT_OPEN_SECONDS.get() * 20;
        // false marks this as a player rift, which the night logic does not close at dawn.
        if (!heart.tearRift(serverLevel, face, openTicks, false)) {
            RiftTearing.refuse(serverLevel, pos, player,
                    Component.translatable("block.rootway.gaping_heart.no_room"));
            return InteractionResult.FAIL;
        }
        // The key or offering is only spent after a rift was actually torn.
        if (key) {
            RiftTearing.turnKey(serverLevel, pos, face, stack, player, hand);
        } else {
            RiftTearing.consumeOffering(serverLevel, pos, face, stack, player);
        }
        return InteractionResult.SUCCESS_SERVER;
    }
    /**
     * The checks run in a fixed order and the first match wins: wrong world, uprooted, already
     * open, resting, then daylight. Keys skip only the daylight check.
     */
    private static @Nullable Component refusalReason(BlockState state, ServerLevel level, BlockPos pos,
                                                     GapingHeartBlockEntity heart, boolean key) {
        if (!RootwayDimensions.canHostPassage(level)) {
            return Component.translatable("block.rootway.gaping_heart.wrong_world");
        }
        if (state.getValue(STATE) == CreakingHeartState.UPROOTED) {
            return Component.translatable("block.rootway.gaping_heart.uprooted");
        }
        // Both the block flag and the entity's tracked rift are checked, because the two can
        // disagree until the next server tick syncs OPEN.
        if (state.getValue(OPEN) || heart.hasRift()) {
            return Component.translatable("block.rootway.gaping_heart.already_open");
        }
        if (heart.isResting()) {
            return Component.translatable("block.rootway.gaping_heart.resting");
        }
        if (!key && !isNight(level, pos)) {
            return Component.translatable("block.rootway.gaping_heart.daylight");
        }
        return null;
    }

    public static boolean isNight(Level level, BlockPos pos) {
        return level.environmentAttributes().getValue(EnvironmentAttributes.CREAKING_ACTIVE, pos);
    }

    /**
     * The deterministic roll, hashed from the world seed and position, that keeps one natural
     * Gaping Heart in four wakeful at night.
     */
    public static boolean isWakeful(BlockState state, ServerLevel level, BlockPos pos) {
        // Hearts that were not naturally placed are never wakeful, whatever the hash gives.
        if (!state.getValue(NATURAL)) {
            return false;
        }
        // Multiplication binds tighter than XOR, so the position is multiplied first and then
        // mixed with the seed; the result depends only on the seed and position, so it is stable
        // across reloads.
        long h = level.getSeed() ^ pos.asLong() * 0x9E3779B97F4A7C15L;
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        return ((h ^ (h >>> 31)) & 3L) == 0L;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (state.getValue(STATE) == CreakingHeartState.UPROOTED) {
            return;
        }
        boolean open = state.getValue(OPEN);
        // An open heart tries to emit a mote on every animate tick, while a closed one tries one
        // time in five.
        if (open || random.nextInt(5) == 0) {
            // Motes drift out of a random uncovered side.
            Direction face = Direction.Plane.HORIZONTAL.getRandomDirection(random);
            // A side blocked by a solid-rendering neighbour emits nothing on that attempt; it does
            // not retry another side.
            if (!level.getBlockState(pos.relative(face)).isSolidRender()) {
                // Particles start 0.55 out along the chosen face, with a jitter of up to ±0.3 only
                // along the other horizontal axis. For east (stepX 1, stepZ 0), x is fixed at
                // +1.05 and z varies within 0.5±0.3.
                double x = pos.getX() + 0.5 + face.getStepX() * 0.55
                        + (random.nextDouble() - 0.5) * 0.6 * Math.abs(face.getStepZ());
                // The height falls between 0.2 and 0.8 within the block.
                double y = pos.getY() + 0.2 + random.nextDouble() * 0.6;
                double z = pos.getZ() + 0.5 + face.getStepZ() * 0.55
                        + (random.nextDouble() - 0.5) * 0.6 * Math.abs(face.getStepX());
                level.addParticle(
                        open ? RootwayParticles.RIFT_MOTE.get() : ParticleTypes.WHITE_ASH,
                        x, y, z,
                        face.getStepX() * 0.01, 0.01, face.getStepZ() * 0.01);
            }
        }
        // An awake heart murmurs now and then.
        if (state.getValue(STATE) == CreakingHeartState.AWAKE && random.nextInt(60) == 0) {
            // Each animate tick has a one-in-sixty chance of a quiet murmur, with pitch varying
            // from 0.6 to 0.8.
            level.playLocalSound(pos, RootwaySounds.RIFT_AMBIENT.get(), SoundSource.BLOCKS,
                    0.25F, 0.6F + random.nextFloat() * 0.2F, false);
        }
    }
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // withRootedness needs a Level, but updateShape only gets a LevelReader, so the recheck is
        // deferred one tick to tick(), where a ServerLevel is available.
        ticks.scheduleTick(pos, this, 1);
        return super.updateShape(state, level, ticks, pos, directionToNeighbour, neighbourPos, neighbourState,
                random);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockState updated = withRootedness(state, level, pos);
        // withRootedness returns the same instance when nothing changed, so the identity
        // comparison skips needless block updates.
        if (updated != state) {
            level.setBlockAndUpdate(pos, updated);
        }
    }

    /**
     * Recomputes the heart's state: uprooted unless anchored along its axis, otherwise awake at
     * night and dormant by day.
     */
    public static BlockState withRootedness(BlockState state, Level level, BlockPos pos) {
        CreakingHeartState current = state.getValue(STATE);
        CreakingHeartState desired;
        // Anchoring is checked before time of day, so an unanchored heart is uprooted even at
        // night.
        if (!isAnchored(state.getValue(AXIS), level, pos)) {
            desired = CreakingHeartState.UPROOTED;
        } else {
            desired = isNight(level, pos) ? CreakingHeartState.AWAKE : CreakingHeartState.DORMANT;
        }
        // Returning the original object when the state is unchanged lets callers detect a change
        // with !=.
        return desired == current ? state : state.setValue(STATE, desired);
    }

    /**
     * The anchor rule, like vanilla's creaking heart: both ends along the axis must be anchor
     * blocks, and any pillar among them must share the heart's axis.
     *
     * @param axis the heart's pillar axis
     */
    public static boolean isAnchored(Direction.Axis axis, LevelReader level, BlockPos pos) {
        // The loop covers both ends of the axis; for Y these are down and up, and one failing end
        // makes the heart unanchored.
        for (Direction dir : axis.getDirections()) {
            BlockState neighbour = level.getBlockState(pos.relative(dir));
            if (!neighbour.is(RootwayTags.Blocks.HEART_ANCHORS)) {
                return false;
            }
            // Anchors without a pillar axis are accepted from any side, while pillar anchors must
            // be aligned with the heart.
            if (neighbour.hasProperty(RotatedPillarBlock.AXIS)
                    && neighbour.getValue(RotatedPillarBlock.AXIS) != axis) {
                return false;
            }
        }
        return true;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The axis follows the clicked face, so clicking the east side of a block gives an X-axis
        // heart; the heart state is then computed at once, so a heart placed between anchors
        // starts dormant or awake.
        BlockState state = this.defaultBlockState()
                .setValue(AXIS, context.getClickedFace().getAxis());
        return withRootedness(state, context.getLevel(), context.getClickedPos());
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Only the server seals the rift; sealing starts the rift closing rather than removing it.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof GapingHeartBlockEntity heart) {
            heart.sealRift();
        }
        // Natural hearts drop 20 to 24 experience, inclusive, unless the player prevents drops or
        // is a spectator.
        if (!player.preventsBlockDrops() && !player.isSpectator() && state.getValue(NATURAL)
                && level instanceof ServerLevel) {
            popExperience((ServerLevel) level, pos, level.getRandom().nextIntBetweenInclusive(20, 24));
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Rotation reuses the pillar rule, so only the axis changes.
        return RotatedPillarBlock.rotatePillar(state, rotation);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        // The comparator reads 15 while open, 0 when uprooted, and 1 when dormant or awake.
        if (state.getValue(OPEN)) {
            return 15;
        }
        return state.getValue(STATE) == CreakingHeartState.UPROOTED ? 0 : 1;
    }
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All four properties must be registered here, or setting them in the constructor and
        // elsewhere would fail.
        builder.add(AXIS, STATE, NATURAL, OPEN);
    }
}
