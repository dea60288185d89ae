// Stand-in for the host (game): SectionPos, block <-> chunk-section coordinates.
package net.minecraft.core;

import net.minecraft.util.Mth;

public final class SectionPos {
	public static int blockToSectionCoord(int block) {
		return block >> 4;
	}

	public static int blockToSectionCoord(double block) {
		return Mth.floor(block) >> 4;
	}

	public static int sectionToBlockCoord(int section) {
		return section << 4;
	}
}
