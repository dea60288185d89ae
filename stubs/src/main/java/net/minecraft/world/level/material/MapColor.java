// Stand-in for the host (game): the colour a block shows on maps (named only).
package net.minecraft.world.level.material;

public enum MapColor {
	QUARTZ,
	COLOR_ORANGE,
	COLOR_GRAY,
	COLOR_RED,
	TERRACOTTA_LIGHT_GRAY
}
