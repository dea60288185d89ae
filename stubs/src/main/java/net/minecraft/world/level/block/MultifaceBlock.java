// Stand-in for the host (game): a thin growth stuck to any of the six faces of its space (like resin or lichen).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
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

    /** The property telling whether the growth covers the face towards {@code direction}. */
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

    public static boolean hasFace(BlockState state, Direction direction) {
        BooleanProperty property = getFaceProperty(direction);
        return state.hasProperty(property) && state.getValue(property);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        for (Direction direction : Direction.values()) {
            builder.add(getFaceProperty(direction));
        }
    }

    /** Sticks to the face that was clicked (the clicked block's side), if that face is sturdy. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction towardsClicked = context.getClickedFace().getOpposite();
        BlockPos pos = context.getClickedPos();
        BlockState existing = context.getLevel().getBlockState(pos);
        BlockState base = existing.is(this) ? existing : defaultBlockState();
        BlockPos support = pos.relative(towardsClicked);
        if (!context.getLevel().getBlockState(support).isFaceSturdy(context.getLevel(), support, towardsClicked.getOpposite())) {
            return null;
        }
        return base.setValue(getFaceProperty(towardsClicked), true);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        boolean any = false;
        for (Direction direction : Direction.values()) {
            if (hasFace(state, direction)) {
                any = true;
                BlockPos support = pos.relative(direction);
                if (!level.getBlockState(support).isFaceSturdy(level, support, direction.getOpposite())) {
                    return false;
                }
            }
        }
        return any;
    }
}
