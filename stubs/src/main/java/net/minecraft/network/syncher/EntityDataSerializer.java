// Stand-in for the host (game): the value type of a synced entity value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
