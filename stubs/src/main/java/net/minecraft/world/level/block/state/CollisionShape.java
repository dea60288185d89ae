// Stand-in for the host (game): a block's collision shape, plainly: empty or the full block.
package net.minecraft.world.level.block.state;

public record CollisionShape(boolean isEmpty) {
	public static final CollisionShape EMPTY = new CollisionShape(true);
	public static final CollisionShape FULL_BLOCK = new CollisionShape(false);
}
