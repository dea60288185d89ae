// Stand-in for the host (game): a chunk's column coordinates, packable into a long (x low, z high).
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
	public static long pack(int x, int z) {
		return (x & 0xFFFFFFFFL) | ((long) z << 32);
	}

	public int getMinBlockX() {
		return x << 4;
	}

	public int getMinBlockZ() {
		return z << 4;
	}
}
