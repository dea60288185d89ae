// Stand-in for the host (game): a small block resting on the block below (plants, carpets); it needs fitting ground and turns to air without it.
package net.minecraft.world.level.block;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class PlantBlock extends Block {
	private final Predicate<BlockState> ground;

	public PlantBlock(BlockBehaviour.Properties properties, Predicate<BlockState> ground) {
		super(properties);
		this.ground = ground;
	}

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		return ground.test(level.getBlockState(pos.below()));
	}

	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
			Direction toNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
		return toNeighbour == Direction.DOWN && !canSurvive(state, level, pos) ? Blocks.AIR.defaultBlockState() : state;
	}
}
