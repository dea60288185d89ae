// Stand-in for the host (game): named furnace burn times (in ticks).
package net.minecraft.world.level.storage.loot.providers.number.ints;

public final class ContextIntProviders {
	public static final Integer COOKING_TIME_WOOD_BLOCKS = 300;

	private ContextIntProviders() {}
}
