// Stand-in for the host (game): a thin growth stuck to any of the six faces of its space (like resin).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class MultifaceBlock extends Block {
	public MultifaceBlock(BlockBehaviour.Properties properties) {
		super(properties);
		BlockState state = defaultBlockState();
		for (Direction direction : Direction.values()) {
			state = state.setValue(getFaceProperty(direction), false);
		}
		registerDefaultState(state);
	}

	public static BooleanProperty getFaceProperty(Direction direction) {
		return switch (direction) {
			case NORTH -> BlockStateProperties.NORTH;
			case EAST -> BlockStateProperties.EAST;
			case SOUTH -> BlockStateProperties.SOUTH;
			case WEST -> BlockStateProperties.WEST;
			case UP -> BlockStateProperties.UP;
			case DOWN -> BlockStateProperties.DOWN;
		};
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		for (Direction direction : Direction.values()) {
			builder.add(getFaceProperty(direction));
		}
	}

	/** Sticks to the clicked block's face (adding to growth already there). */
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockState existing = context.getLevel().getBlockState(context.getClickedPos());
		// There is no support check here: the game returns null when the face cannot attach and
		// drops faces that lose support, while this stub always sticks and never drops a face.
		return (existing.is(this) ? existing : defaultBlockState()).setValue(getFaceProperty(context.getClickedFace().getOpposite()), true);
	}
}
