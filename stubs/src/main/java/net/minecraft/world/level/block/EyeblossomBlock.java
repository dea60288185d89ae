// Stand-in for the host (game): an eyeblossom, open while creaking is active (night), closed otherwise.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class EyeblossomBlock extends PlantBlock {
    private final boolean open;

    public EyeblossomBlock(boolean open, BlockBehaviour.Properties properties) {
        super(properties);
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    /** Swaps to the other eyeblossom when the time of day calls for it. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        boolean night = level.environmentAttributes().getValue(EnvironmentAttributes.CREAKING_ACTIVE, pos);
        if (night != open) {
            Block other = open ? Blocks.CLOSED_EYEBLOSSOM : Blocks.OPEN_EYEBLOSSOM;
            level.setBlock(pos, other.defaultBlockState(), UPDATE_ALL);
        }
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!(oldState.getBlock() instanceof EyeblossomBlock)) {
            level.scheduleTick(pos, this, 1);
        }
    }
}
