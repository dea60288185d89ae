// Stand-in for the host (game): the fluid in a block space, plainly: none, or a still water source.
package net.minecraft.world.level.material;

public record FluidState(String name, boolean isEmpty) {
	public static final FluidState EMPTY = new FluidState("empty", true);
	public static final FluidState WATER = new FluidState("water", false);
}
