// Stand-in for the host (game): the outcome of using an item or a block.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS,
	SUCCESS_SERVER,
	FAIL,
	PASS,
	/** From useItemOn: try the block's empty-hand use next. */
	TRY_WITH_EMPTY_HAND
}
