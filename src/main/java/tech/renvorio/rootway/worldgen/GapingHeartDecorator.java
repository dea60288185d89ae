package tech.renvorio.rootway.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.CreakingHeartState;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;

import tech.renvorio.rootway.block.GapingHeartBlock;
import tech.renvorio.rootway.registry.RootwayBlocks;
import tech.renvorio.rootway.registry.RootwayWorldgen;

/**
 * Decorates a tree's trunk with a dormant Gaping Heart.
 * <p>
 * With the given {@code probability}, one log between one and three blocks above the lowest log
 * is replaced by a heart. The spot needs logs directly above and below it and at least one
 * horizontal neighbour that is air.
 */
public class GapingHeartDecorator extends TreeDecorator {
    /**
     * The field is required, and the value must lie from 0 to 1.
     */
    public static final MapCodec<GapingHeartDecorator> CODEC = Codec.floatRange(0, 1)
            .fieldOf("probability")
            .xmap(GapingHeartDecorator::new, decorator -> decorator.probability);

    /** Lowest height above the trunk base where a heart may grow. */
    private static final int MIN_HEIGHT = 1;
    /** Highest height above the trunk base where a heart may grow. */
    private static final int MAX_HEIGHT = 3;

    private final float probability;

    public GapingHeartDecorator(float probability) {
        this.probability = probability;
    }

    @Override
    protected TreeDecoratorType<?> type() {
        return RootwayWorldgen.GAPING_HEART_DECORATOR.get();
    }

    @Override
    public void place(Context context) {
        RandomSource random = context.random();
        List<BlockPos> trunk = context.logs();
        // Skips the whole tree if there are no logs or if the roll misses; with probability 1 the
        // roll always passes.
        if (trunk.isEmpty() || random.nextFloat() >= this.probability) {
            return;
        }

        // Takes the first log as the base, so heights are measured from its y; this relies on logs
        // being ordered lowest first.
        int baseY = trunk.getFirst().getY();
        List<BlockPos> candidates = new ArrayList<>();
        for (BlockPos pos : trunk) {
            int height = pos.getY() - baseY;
            if (height >= MIN_HEIGHT && height <= MAX_HEIGHT && isGoodSpot(context, pos)) {
                candidates.add(pos);
            }
        }
        if (candidates.isEmpty()) {
            return;
        }

        // Chooses one candidate uniformly, so a tree gets at most one heart.
        BlockPos chosen = candidates.get(random.nextInt(candidates.size()));
        context.setBlock(chosen, RootwayBlocks.GAPING_HEART.get().defaultBlockState()
                .setValue(GapingHeartBlock.AXIS, Direction.Axis.Y)
                .setValue(GapingHeartBlock.STATE, CreakingHeartState.DORMANT)
                .setValue(GapingHeartBlock.NATURAL, true));
    }

    /**
     * A heart needs a log directly above and below it (so it stays attached to the trunk) and at
     * least one horizontal neighbour that is air.
     */
    private boolean isGoodSpot(Context context, BlockPos pos) {
        // Logs above and below keep the heart inside a continuous column of trunk.
        if (!context.checkBlock(pos.above(), state -> state.is(BlockTags.LOGS))
                || !context.checkBlock(pos.below(), state -> state.is(BlockTags.LOGS))) {
            return false;
        }
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (context.isAir(pos.relative(direction))) {
                return true;
            }
        }
        return false;
    }
}
