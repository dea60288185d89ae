// Stand-in for the host (game): an entity's synced values; a set that changes a value tells the holder (onSyncedDataUpdated).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    /** Highest id handed out per class (ids continue from the nearest ancestor's). */
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final SyncedDataHolder entity;
    private final DataItem<?>[] items;
    private boolean dirty;

    private SynchedEntityData(SyncedDataHolder entity, DataItem<?>[] items) {
        this.entity = entity;
        this.items = items;
    }

    /** Declares a synced value for {@code owner}; call once per field, from a static initialiser. */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        synchronized (LAST_ID) {
            int id;
            if (LAST_ID.containsKey(owner)) {
                id = LAST_ID.get(owner) + 1;
            } else {
                int base = -1;
                for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (LAST_ID.containsKey(c)) {
                        base = LAST_ID.get(c);
                        break;
                    }
                }
                id = base + 1;
            }
            if (id > 254) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            }
            LAST_ID.put(owner, id);
            return serializer.createAccessor(id);
        }
    }

    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        int id = accessor.id();
        if (id < 0 || id >= items.length || items[id] == null) {
            throw new IllegalArgumentException("Unknown data id " + id + " (not defined for " + entity.getClass().getName() + ")");
        }
        @SuppressWarnings("unchecked")
        DataItem<T> item = (DataItem<T>) items[id];
        if (item.accessor.serializer() != accessor.serializer()) {
            throw new IllegalArgumentException("Data id " + id + " has another value type");
        }
        return item;
    }

    public boolean hasItem(EntityDataAccessor<?> accessor) {
        int id = accessor.id();
        return id >= 0 && id < items.length && items[id] != null;
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        return item(accessor).value;
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value, false);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        DataItem<T> item = item(accessor);
        if (force || !Objects.equals(item.value, value)) {
            item.value = accessor.serializer().copy(value);
            item.dirty = true;
            this.dirty = true;
            entity.onSyncedDataUpdated(accessor);
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Every accessor defined, in id order. */
    public List<EntityDataAccessor<?>> getAccessors() {
        List<EntityDataAccessor<?>> out = new ArrayList<>();
        for (DataItem<?> item : items) {
            if (item != null) {
                out.add(item.accessor);
            }
        }
        return Collections.unmodifiableList(out);
    }

    /** Host: copies every value of {@code from} that differs here (same entity class), firing onSyncedDataUpdated per change. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignValues(SynchedEntityData from) {
        for (DataItem<?> other : from.items) {
            if (other != null && hasItem(other.accessor)) {
                set((EntityDataAccessor) other.accessor, other.value);
            }
        }
    }

    /** Host: clears the dirty marks (after a mirror copied the values). */
    public void clearDirty() {
        dirty = false;
        for (DataItem<?> item : items) {
            if (item != null) {
                item.dirty = false;
            }
        }
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final Map<Integer, DataItem<?>> defined = new HashMap<>();

        public Builder(SyncedDataHolder entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (defined.containsKey(accessor.id())) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            }
            defined.put(accessor.id(), new DataItem<>(accessor, value));
            return this;
        }

        public SynchedEntityData build() {
            int size = defined.keySet().stream().mapToInt(Integer::intValue).max().orElse(-1) + 1;
            DataItem<?>[] items = new DataItem<?>[size];
            defined.forEach((id, item) -> items[id] = item);
            return new SynchedEntityData(entity, items);
        }
    }
}
