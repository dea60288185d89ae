// Stand-in for the host (game): the type of a synced entity value; copies values so entities never share one.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** A copy of the value (immutable values return themselves). */
    default T copy(T value) {
        return value;
    }

    /** Makes the accessor with the given id for this value type. */
    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
