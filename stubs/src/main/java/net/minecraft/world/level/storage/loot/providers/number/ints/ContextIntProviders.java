// Stand-in for the host (game): named int values given by context (furnace burn times).
package net.minecraft.world.level.storage.loot.providers.number.ints;

public final class ContextIntProviders {
    /** The standard burn time of wooden blocks, in ticks. */
    public static final ContextIntProvider COOKING_TIME_WOOD_BLOCKS = new ContextIntProvider("cooking_time_wood_blocks", 300);

    private ContextIntProviders() {}
}
