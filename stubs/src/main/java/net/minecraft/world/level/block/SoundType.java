// Stand-in for the host (game): the sound set of a block (named only; block sounds are not reported).
package net.minecraft.world.level.block;

/**
 * The game's SoundType is a class, not an enum.
 */
public enum SoundType {
	WOOD,
	CREAKING_HEART,
	RESIN
}
