// Stand-in for the host (game): the fluid in a block space, plainly: none, or a still water source.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState("empty", 0);
    public static final FluidState WATER = new FluidState("water", 8);

    private final String name;
    private final int amount;

    private FluidState(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    public boolean isEmpty() {
        return amount == 0;
    }

    public boolean isSource() {
        return amount == 8;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isWater() {
        return this == WATER;
    }

    @Override
    public String toString() {
        return name;
    }
}
