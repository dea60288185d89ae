// Stand-in for the host (game): QuartPos, conversions for 4x4x4 biome cells ("quarts").
package net.minecraft.core;

public final class QuartPos {
    public static final int SIZE = 4;

    private QuartPos() {
    }

    /** The low-corner block coordinate of a quart. */
    public static int toBlock(int quart) {
        return quart << 2;
    }

    public static int fromBlock(int block) {
        return block >> 2;
    }

    public static int quartLocal(int quart) {
        return quart & 3;
    }

    public static int fromSection(int section) {
        return section << 2;
    }

    public static int toSection(int quart) {
        return quart >> 2;
    }
}
