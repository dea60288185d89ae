// Stand-in for the host (game): a box of block positions sampled one block apart.
package net.minecraft.world.level.levelgen.densityfunction;

/** A box starting at the min corner, {@code size} blocks along each axis; max bounds are inclusive. */
public record DensityVolume(int minBlockX, int minBlockY, int minBlockZ, int sizeX, int sizeY, int sizeZ) {
	public int blockX(int i) {
		return minBlockX + i;
	}

	public int blockY(int i) {
		return minBlockY + i;
	}

	public int blockZ(int i) {
		return minBlockZ + i;
	}

	public int maxBlockX() {
		return minBlockX + sizeX - 1;
	}

	public int maxBlockY() {
		return minBlockY + sizeY - 1;
	}

	public int maxBlockZ() {
		return minBlockZ + sizeZ - 1;
	}

	/** Index of a point in a buffer laid out z outermost, then x, y innermost. */
	public int index(int localX, int localY, int localZ) {
		return (localZ * sizeX + localX) * sizeY + localY;
	}
}
