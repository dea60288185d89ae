// Stand-in for the host (game): SectionPos, conversions between block and chunk-section coordinates.
package net.minecraft.core;

import net.minecraft.util.Mth;

public final class SectionPos {
    private SectionPos() {
    }

    public static int blockToSectionCoord(int block) {
        return block >> 4;
    }

    /** Floors first, so negative positions map to the right section. */
    public static int blockToSectionCoord(double block) {
        return Mth.floor(block) >> 4;
    }

    public static int sectionToBlockCoord(int section) {
        return section << 4;
    }

    public static int sectionToBlockCoord(int section, int offset) {
        return (section << 4) + offset;
    }

    public static int sectionRelative(int block) {
        return block & 15;
    }
}
