// Stand-in for the host (game): a level's world border, a square centred on (0, 0) with the vanilla
// default size (59999968 blocks across); nothing moves or shrinks it.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

public class WorldBorder {
    public static final double DEFAULT_SIZE = 5.9999968E7;

    private double centerX;
    private double centerZ;
    private double size = DEFAULT_SIZE;

    public double getMinX() {
        return centerX - size / 2.0;
    }

    public double getMaxX() {
        return centerX + size / 2.0;
    }

    public double getMinZ() {
        return centerZ - size / 2.0;
    }

    public double getMaxZ() {
        return centerZ + size / 2.0;
    }

    public double getCenterX() {
        return centerX;
    }

    public double getCenterZ() {
        return centerZ;
    }

    public double getSize() {
        return size;
    }

    public void setCenter(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    public void setSize(double size) {
        this.size = size;
    }

    /** Whether the block column lies wholly inside the border. */
    public boolean isWithinBounds(BlockPos pos) {
        return isWithinBounds(pos.getX(), pos.getZ());
    }

    public boolean isWithinBounds(int x, int z) {
        return x >= getMinX() && x + 1 <= getMaxX() && z >= getMinZ() && z + 1 <= getMaxZ();
    }

    public boolean isWithinBounds(double x, double z) {
        return x >= getMinX() && x < getMaxX() && z >= getMinZ() && z < getMaxZ();
    }

    /** The block holding the point, moved inside the border if it lies outside. */
    public BlockPos clampToBounds(double x, double y, double z) {
        double cx = Mth.clamp(x, getMinX(), getMaxX() - 1.0E-5);
        double cz = Mth.clamp(z, getMinZ(), getMaxZ() - 1.0E-5);
        return BlockPos.containing(cx, y, cz);
    }
}
