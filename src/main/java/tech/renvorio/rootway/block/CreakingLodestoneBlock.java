/*
 * Block for the creaking lodestone, carrying three boolean state properties and a
 * CreakingLodestoneBlockEntity but no ticker. Both the default state and placement start with
 * every flag false. Using an ancient resin key hands off to CreakingLodestoneTravel on the server
 * with a horizontal facing; any other item falls through to the empty-hand interaction.
 */
package tech.renvorio.rootway.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

import tech.renvorio.rootway.registry.RootwayItems;
import tech.renvorio.rootway.travel.CreakingLodestoneTravel;

/**
 * A creaking lodestone. Using an ancient resin key on it hands off to
 * {@link CreakingLodestoneTravel}.
 */
public class CreakingLodestoneBlock extends BaseEntityBlock {

    /**
     * Starts false here; only code outside this class sets it.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    /** Set on generated lodestones; their anchor record is forgotten when they are removed. */
    public static final BooleanProperty GENERATED = BooleanProperty.create("generated");
    /**
     * Starts false here and is only declared and registered by this class.
     */
    public static final BooleanProperty ANCIENT_LOG = BooleanProperty.create("ancient_log");

    public CreakingLodestoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState()
                .setValue(ACTIVE, false)
                .setValue(GENERATED, false)
                .setValue(ANCIENT_LOG, false));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CreakingLodestoneBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                            BlockEntityType<T> type) {
        // No ticker, so the block entity does nothing on its own each tick.
        return null;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Placement yields the same all-false state as the default, so a placed lodestone never
        // starts out GENERATED; only states set elsewhere carry that flag.
        return defaultBlockState()
                .setValue(ACTIVE, false)
                .setValue(GENERATED, false)
                .setValue(ANCIENT_LOG, false);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hitResult) {
        // TRY_WITH_EMPTY_HAND passes non-key items on to the empty-hand interaction instead of
        // consuming the use.
        if (!stack.is(RootwayItems.ANCIENT_RESIN_KEY.get())) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        if (level instanceof ServerLevel serverLevel) {
            // A side hit uses that face. A top or bottom hit uses the face toward the player: a
            // player facing north who clicks the top gets SOUTH.
            Direction face = hitResult.getDirection().getAxis().isHorizontal()
                    ? hitResult.getDirection()
                    : player.getDirection().getOpposite();
            return CreakingLodestoneTravel.useKey(serverLevel, pos, state, player, face);
        }
        // On the client this only reports success; the travel logic runs on the server branch
        // above.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // No directional state, so rotation leaves the block unchanged.
        return state;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE, GENERATED, ANCIENT_LOG);
    }
}
