// Stand-in for the host (game): QuartPos, coordinates of 4x4x4 biome cells.
package net.minecraft.core;

public final class QuartPos {
	/** The low-corner block coordinate of a quart. */
	public static int toBlock(int quart) {
		return quart << 2;
	}
}
