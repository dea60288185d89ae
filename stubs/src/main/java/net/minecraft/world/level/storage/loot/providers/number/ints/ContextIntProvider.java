// Stand-in for the host (game): a named constant int value (plain form of a context int provider).
package net.minecraft.world.level.storage.loot.providers.number.ints;

public record ContextIntProvider(String name, int value) {
    public int getInt() {
        return value;
    }
}
