/*
 * A pale oak heart block that opens gates through its block entity. Its state records an axis,
 * taken from the clicked face when placed, together with AWAKE (anchored in a wall along that
 * axis), ACTIVE and NATURAL. Placement and neighbour changes schedule a tick, and that tick
 * recomputes AWAKE and, for non-natural hearts, asks the block entity to refresh. Feeding an
 * eyeblossom or clicking with an empty hand asks the block entity for a Response, which is turned
 * into the heart's reply: an overlay message and a refuse sound. Particles, sounds and comparator
 * output are all derived from ACTIVE and AWAKE.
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
import net.minecraft.world.item.Items;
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

import tech.renvorio.rootway.registry.RootwayBlockEntities;
import tech.renvorio.rootway.registry.RootwayParticles;
import tech.renvorio.rootway.registry.RootwaySounds;

/**
 * A pale oak heart that, set in a wall along its axis and fed an eyeblossom,
 * tears a gate open.
 */
public class AncientHeartBlock extends BaseEntityBlock {
    /**
     * Turned by rotate through rotatePillar, the same way log axes are turned.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;
    /**
     * Whether the heart is anchored in a wall along its axis.
     */
    public static final BooleanProperty AWAKE = BooleanProperty.create("awake");
    /**
     * A gate is torn open.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    /**
     * Natural hearts are not refreshed by their scheduled tick.
     */
    public static final BooleanProperty NATURAL = BlockStateProperties.NATURAL;

    public AncientHeartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new heart starts on the Y axis, asleep, inactive and not natural until placement or a
        // tick says otherwise.
        registerDefaultState(defaultBlockState()
                .setValue(AXIS, Direction.Axis.Y)
                .setValue(AWAKE, false)
                .setValue(ACTIVE, false)
                .setValue(NATURAL, false));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AncientHeartBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server gets a ticker, and createTickerHelper supplies it only when the
        // requested type is the Ancient Heart block entity type.
        return level.isClientSide() ? null : createTickerHelper(type, RootwayBlockEntities.ANCIENT_HEART.get(),
                (blockEntityLevel, blockEntityPos, blockEntityState, blockEntity) -> AncientHeartBlockEntity.serverTick(blockEntityLevel, blockEntityPos, blockEntityState, blockEntity));
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Clicking the top or bottom of a block gives the Y axis, while clicking a side gives X or
        // Z.
        BlockState state = defaultBlockState().setValue(AXIS, context.getClickedFace().getAxis());
        // The wall is tested at once, so the state that gets placed already shows whether the
        // heart is awake.
        return withAwakeness(state, context.getLevel(), context.getClickedPos());
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Check the wall a couple of ticks after the heart is placed.
        if (!oldState.is(this)) {
            // The check runs only when another block was replaced, so the tick method writing a
            // new heart state does not schedule yet another tick through this path.
            level.scheduleTick(pos, this, 2);
        }
    }

    /**
     * Re-checks the wall whenever a neighbour changes; an active heart checks
     * on the very next tick.
     */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // The state is returned unchanged and the real wall test is deferred to the scheduled
        // tick; an active heart re-checks after 1 tick, any other heart after 4.
        ticks.scheduleTick(pos, this, state.getValue(ACTIVE) ? 1 : 4);
        return state;
    }

    /**
     * Updates whether the heart is awake and, unless it is natural, lets its
     * block entity refresh.
     */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockState updated = withAwakeness(state, level, pos);
        // setValue returns the same state object when AWAKE already holds that value, so this
        // identity check writes the block only when awakeness actually changed.
        if (updated != state) {
            level.setBlockAndUpdate(pos, updated);
            state = updated;
        }
        // Uses the possibly updated state, so refresh sees the new AWAKE value.
        if (!state.getValue(NATURAL) && level.getBlockEntity(pos) instanceof AncientHeartBlockEntity heart) {
            heart.refresh(level);
        }
    }

    private static BlockState withAwakeness(BlockState state, Level level, BlockPos pos) {
        // The wall test is handed to GapingHeartBlock.isAnchored, using this heart's axis.
        return state.setValue(AWAKE, GapingHeartBlock.isAnchored(state.getValue(AXIS), level, pos));
    }

    /**
     * Only eyeblossoms are accepted; anything else falls through to the
     * empty-hand interaction.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Open and closed eyeblossoms are both accepted; the open flag is passed to feed and
        // raises the feed sound's pitch from 0.7 to 1.0.
        boolean openBlossom = stack.is(Items.OPEN_EYEBLOSSOM);
        if (!openBlossom && !stack.is(Items.CLOSED_EYEBLOSSOM)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        if (level instanceof ServerLevel serverLevel && level.getBlockEntity(pos) instanceof AncientHeartBlockEntity heart) {
            // Only the server calls feed, and the item is consumed only when the response is FED.
            AncientHeartBlockEntity.Response response = heart.feed(serverLevel, openBlossom);
            if (response == AncientHeartBlockEntity.Response.FED) {
                stack.consume(1, player);
                level.playSound(null, pos, RootwaySounds.GAPING_HEART_FEED.get(), SoundSource.BLOCKS, 1.0F, openBlossom ? 1.0F : 0.7F);
                return InteractionResult.SUCCESS_SERVER;
            }
            refuse(level, pos, player, response);
            return InteractionResult.FAIL;
        }
        // The client, or a position without the heart's block entity, reports success without
        // feeding anything.
        return InteractionResult.SUCCESS;
    }

    /**
     * An empty hand asks the heart why it cannot open a gate; an open heart
     * has nothing to say.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (level instanceof ServerLevel serverLevel && level.getBlockEntity(pos) instanceof AncientHeartBlockEntity heart) {
            AncientHeartBlockEntity.Response response = heart.explain(serverLevel);
            // FED and ALREADY_OPEN fall through to PASS with no message; every other response is
            // shown to the player.
            if (response != AncientHeartBlockEntity.Response.FED && response != AncientHeartBlockEntity.Response.ALREADY_OPEN) {
                refuse(level, pos, player, response);
                return InteractionResult.SUCCESS_SERVER;
            }
            return InteractionResult.PASS;
        }
        return InteractionResult.SUCCESS;
    }

    private static void refuse(Level level, BlockPos pos, Player player, AncientHeartBlockEntity.Response response) {
        // The switch expression has no default, so adding a new Response constant fails to compile
        // until a case is added here.
        String translationKey = switch (response) {
            case FED -> null;
            case ALREADY_OPEN -> "block.rootway.ancient_heart.already_open";
            case ALREADY_CLOSED -> "block.rootway.ancient_heart.already_closed";
            case ROOTED -> "block.rootway.ancient_heart.rooted";
            case WRONG_WORLD -> "block.rootway.ancient_heart.wrong_world";
            case NO_WALL -> "block.rootway.ancient_heart.no_wall";
            case DAYLIGHT -> "block.rootway.ancient_heart.daylight";
            case HUSHED -> "block.rootway.ancient_heart.hushed";
        };
        // FED maps to null, so calling refuse with FED does nothing.
        if (translationKey != null) {
            player.sendOverlayMessage(Component.translatable(translationKey));
            // Passing a null player to the server's playSound sends the sound to every nearby
            // player, the clicker included.
            level.playSound(null, pos, RootwaySounds.GAPING_HEART_REFUSE.get(), SoundSource.BLOCKS, 0.8F, 0.7F);
        }
    }

    /**
     * Plays the sever sound when an active heart is removed.
     */
    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        // The state here is the one being removed, so the sound plays only if a gate was open at
        // that moment.
        if (state.getValue(ACTIVE)) {
            level.playSound(null, pos, RootwaySounds.HEART_SEVER.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // On about half of the client ticks, a mote is spawned just below the block, within 0.2 to
        // 0.8 across, and drifts down; the return skips the effects for an awake heart.
        if (state.getValue(ACTIVE)) {
            if (random.nextInt(2) == 0) {
                level.addParticle(RootwayParticles.RIFT_MOTE.get(),
                        pos.getX() + 0.2 + random.nextDouble() * 0.6, pos.getY() - 0.05, pos.getZ() + 0.2 + random.nextDouble() * 0.6,
                        0.0, -0.03, 0.0);
            }
            return;
        }
        if (!state.getValue(AWAKE)) {
            return;
        }
        // Ambient sound plays on a 1 in 80 chance, and only where the creaking-active environment
        // attribute is true at this position.
        if (random.nextInt(80) == 0 && level.environmentAttributes().getValue(EnvironmentAttributes.CREAKING_ACTIVE, pos)) {
            level.playLocalSound(pos, RootwaySounds.RIFT_AMBIENT.get(), SoundSource.BLOCKS, 0.4F, 0.5F, false);
        }
        // On a 1 in 6 chance, ash appears 0.6 from the centre toward a random face, which is 0.1
        // outside that face; it is skipped when the neighbour there renders as solid and would
        // hide it.
        if (random.nextInt(6) == 0) {
            Direction face = Direction.getRandom(random);
            if (!level.getBlockState(pos.relative(face)).isSolidRender()) {
                level.addParticle(ParticleTypes.WHITE_ASH,
                        pos.getX() + 0.5 + face.getStepX() * 0.6, pos.getY() + 0.5 + face.getStepY() * 0.6, pos.getZ() + 0.5 + face.getStepZ() * 0.6,
                        0.0, 0.0, 0.0);
            }
        }
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return RotatedPillarBlock.rotatePillar(state, rotation);
    }

    /**
     * A comparator reads fifteen while a gate is open, one while the heart is
     * only awake, and zero otherwise.
     */
    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        // For example, an awake heart with no open gate reads 1, and the same heart reads 15 once
        // ACTIVE is set.
        return state.getValue(ACTIVE) ? 15 : state.getValue(AWAKE) ? 1 : 0;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All four properties must be registered here, or the default state set in the constructor
        // could not hold values for them.
        builder.add(AXIS, AWAKE, ACTIVE, NATURAL);
    }
}
