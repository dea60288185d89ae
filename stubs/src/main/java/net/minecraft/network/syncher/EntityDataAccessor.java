// Stand-in for the host (game): the key of one synced entity value (id within its class hierarchy, value type).
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
