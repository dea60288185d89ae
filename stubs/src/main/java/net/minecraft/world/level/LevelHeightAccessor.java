// Stand-in for the host (game): the vertical build range (getMaxY inclusive).
package net.minecraft.world.level;

public interface LevelHeightAccessor {
	int getMinY();

	int getHeight();

	default int getMaxY() {
		return getMinY() + getHeight() - 1;
	}

	default boolean isOutsideBuildHeight(int y) {
		return y < getMinY() || y > getMaxY();
	}
}
