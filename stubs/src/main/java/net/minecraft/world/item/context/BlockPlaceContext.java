// Stand-in for the host (game): placing a block: into the clicked space when it can be replaced, else in front of the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
	private final boolean replaceClicked;

	public BlockPlaceContext(UseOnContext use) {
		super(use.getLevel(), use.getPlayer(), use.getHand(), use.getItemInHand(), use.hitResult);
		// The held item is ignored here; the game's check takes this context, so the item can
		// matter.
		this.replaceClicked = getLevel().getBlockState(super.getClickedPos()).canBeReplaced();
	}

	@Override
	public BlockPos getClickedPos() {
		return replaceClicked ? super.getClickedPos() : super.getClickedPos().relative(getClickedFace());
	}
}
