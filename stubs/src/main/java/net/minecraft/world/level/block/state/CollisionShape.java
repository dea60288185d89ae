// Stand-in for the host (game): a block's collision shape, plainly: empty, or the full block.
package net.minecraft.world.level.block.state;

public final class CollisionShape {
    public static final CollisionShape EMPTY = new CollisionShape(false);
    public static final CollisionShape FULL_BLOCK = new CollisionShape(true);

    private final boolean full;

    private CollisionShape(boolean full) {
        this.full = full;
    }

    public boolean isEmpty() {
        return !full;
    }

    /** Whether the shape fills the whole block (so its faces are sturdy). */
    public boolean isFullBlock() {
        return full;
    }

    @Override
    public String toString() {
        return full ? "full_block" : "empty";
    }
}
