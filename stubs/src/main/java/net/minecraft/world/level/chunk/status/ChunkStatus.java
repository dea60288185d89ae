// Stand-in for the host (game): how far a chunk's generation got: EMPTY, NOISE (terrain), FEATURES (running), FULL.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus {
	/**
	 * Only four statuses; the game has more between EMPTY and FULL, such as SURFACE and LIGHT.
	 */
	EMPTY, NOISE, FEATURES, FULL;

	public boolean isOrAfter(ChunkStatus other) {
		return ordinal() >= other.ordinal();
	}
}
