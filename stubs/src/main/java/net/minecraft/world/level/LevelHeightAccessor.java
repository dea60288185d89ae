// Stand-in for the host (game): the vertical build range of a level or chunk.
package net.minecraft.world.level;

public interface LevelHeightAccessor {

    /** Lowest buildable y. */
    int getMinY();

    /** Number of buildable y levels. */
    int getHeight();

    /** Highest buildable y (inclusive). */
    default int getMaxY() {
        return getMinY() + getHeight() - 1;
    }

    default boolean isOutsideBuildHeight(int y) {
        return y < getMinY() || y > getMaxY();
    }
}
