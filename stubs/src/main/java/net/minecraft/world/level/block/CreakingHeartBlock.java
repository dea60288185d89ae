// Stand-in for the host (game): the vanilla creaking heart: axis, natural flag and state (uprooted unless pale oak
// log or wood along the same axis sits at both ends of its axis; then awake at night, dormant by day).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.CreakingHeartState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A plain block with no block entity here; the game's creaking heart is a block-entity block whose
 * entity spawns and tracks its creaking.
 */
public class CreakingHeartBlock extends Block {
	public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;
	public static final EnumProperty<CreakingHeartState> STATE = BlockStateProperties.CREAKING_HEART_STATE;
	public static final BooleanProperty NATURAL = BlockStateProperties.NATURAL;

	public CreakingHeartBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(defaultBlockState().setValue(AXIS, Direction.Axis.Y)
				.setValue(STATE, CreakingHeartState.UPROOTED).setValue(NATURAL, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AXIS, STATE, NATURAL);
	}

	/** STATE worked out from the logs and the time of day; the same instance when unchanged. */
	private static BlockState updateState(BlockState state, LevelReader level, BlockPos pos) {
		Direction.Axis axis = state.getValue(AXIS);
		for (Direction direction : axis.getDirections()) {
			BlockState end = level.getBlockState(pos.relative(direction));
			// Only pale oak log and wood count here; the game accepts any block in its pale oak
			// logs tag, stripped kinds included.
			if (!(end.is(Blocks.PALE_OAK_LOG) || end.is(Blocks.PALE_OAK_WOOD)) || end.getValue(AXIS) != axis) {
				return state.setValue(STATE, CreakingHeartState.UPROOTED);
			}
		}
		boolean night = level instanceof Level l && l.environmentAttributes().getValue(EnvironmentAttributes.CREAKING_ACTIVE, pos);
		return state.setValue(STATE, night ? CreakingHeartState.AWAKE : CreakingHeartState.DORMANT);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return updateState(defaultBlockState().setValue(AXIS, context.getClickedFace().getAxis()), context.getLevel(), context.getClickedPos());
	}

	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
			Direction toNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
		return updateState(state, level, pos);
	}

	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		if (!oldState.is(this)) {
			level.scheduleTick(pos, this, 20);
		}
	}

	/** Once a second the heart follows day and night. */
	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		BlockState updated = updateState(state, level, pos);
		if (updated != state) {
			level.setBlock(pos, updated, UPDATE_ALL);
		}
		level.scheduleTick(pos, this, 20);
	}
}
