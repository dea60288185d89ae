// Stand-in for the host (game): an eyeblossom, open while creaking is active (night), closed otherwise.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class EyeblossomBlock extends PlantBlock {
	private final boolean open;

	public EyeblossomBlock(boolean open, BlockBehaviour.Properties properties) {
		super(properties, ground -> ground.is(BlockTags.DIRT));
		this.open = open;
	}

	/** Turns into the other eyeblossom when the time of day calls for it. */
	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if (level.environmentAttributes().getValue(EnvironmentAttributes.CREAKING_ACTIVE, pos) != open) {
			level.setBlock(pos, (open ? Blocks.CLOSED_EYEBLOSSOM : Blocks.OPEN_EYEBLOSSOM).defaultBlockState(), UPDATE_ALL);
		}
	}

	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		if (!(oldState.getBlock() instanceof EyeblossomBlock)) {
			level.scheduleTick(pos, this, 1);
		}
	}
}
