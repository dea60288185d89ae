// Stand-in for the host (game): the item of a block; using it on a block places the block via getStateForPlacement.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Item.Properties properties) {
		super(properties);
		this.block = block;
		BY_BLOCK.put(block, this);
	}

	public Block getBlock() {
		return block;
	}

	/** Places the block in a replaceable space, if it gives a state that survives there; uses one item. */
	@Override
	public InteractionResult useOn(UseOnContext use) {
		BlockPlaceContext context = new BlockPlaceContext(use);
		BlockPos pos = context.getClickedPos();
		if (!context.getLevel().getBlockState(pos).canBeReplaced()) {
			return InteractionResult.FAIL;
		}
		BlockState state = block.getStateForPlacement(context);
		if (state == null || !state.canSurvive(context.getLevel(), pos) || !context.getLevel().setBlock(pos, state, Block.UPDATE_ALL_IMMEDIATE)) {
			return InteractionResult.FAIL;
		}
		// Unlike the game, no place sound is played here.
		context.getItemInHand().consume(1, context.getPlayer());
		return InteractionResult.SUCCESS;
	}
}
