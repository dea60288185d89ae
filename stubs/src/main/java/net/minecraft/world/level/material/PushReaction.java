// Stand-in for the host (game): what a piston does to a block or entity.
package net.minecraft.world.level.material;

public enum PushReaction {
	NORMAL,
	DESTROY,
	BLOCK,
	IGNORE_ENTITY
}
