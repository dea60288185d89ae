// Stand-in for the host (game): an entity's synced values; a set that changes a value calls the holder's onSyncedDataUpdated.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
	/** Highest id handed out per class; a class continues from its nearest ancestor's. */
	private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

	private final SyncedDataHolder entity;
	private final Object[] values;
	private final EntityDataAccessor<?>[] accessors;

	private SynchedEntityData(SyncedDataHolder entity, EntityDataAccessor<?>[] accessors, Object[] values) {
		this.entity = entity;
		this.accessors = accessors;
		this.values = values;
	}

	public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
		int id = -1;
		for (Class<?> c = owner; c != null && id < 0; c = c.getSuperclass()) {
			id = LAST_ID.getOrDefault(c, -1);
		}
		// No cap here; the game throws IllegalArgumentException for an id above 254.
		LAST_ID.put(owner, ++id);
		return new EntityDataAccessor<>(id, serializer);
	}

	private int index(EntityDataAccessor<?> accessor) {
		int id = accessor.id();
		if (id >= accessors.length || !accessor.equals(accessors[id])) {
			throw new IllegalArgumentException("Data " + id + " is not defined for " + entity.getClass().getName());
		}
		return id;
	}

	@SuppressWarnings("unchecked")
	public <T> T get(EntityDataAccessor<T> accessor) {
		return (T) values[index(accessor)];
	}

	public <T> void set(EntityDataAccessor<T> accessor, T value) {
		int id = index(accessor);
		if (!Objects.equals(values[id], value)) {
			// No dirty flag is set here; the game marks the value for sending to clients.
			values[id] = value;
			entity.onSyncedDataUpdated(accessor);
		}
	}

	/** Host: copies every value of {@code from} (same entity class) that differs, as a client receives them. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void assignValues(SynchedEntityData from) {
		for (EntityDataAccessor accessor : from.accessors) {
			if (accessor != null) {
				set(accessor, from.values[accessor.id()]);
			}
		}
	}

	public static class Builder {
		private final SyncedDataHolder entity;
		private final Map<EntityDataAccessor<?>, Object> defined = new HashMap<>();

		public Builder(SyncedDataHolder entity) {
			this.entity = entity;
		}

		public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
			defined.put(accessor, value);
			return this;
		}

		public SynchedEntityData build() {
			// Undefined ids below the highest stay null here; the game's build throws
			// IllegalStateException for any of them.
			int size = defined.keySet().stream().mapToInt(EntityDataAccessor::id).max().orElse(-1) + 1;
			EntityDataAccessor<?>[] accessors = new EntityDataAccessor<?>[size];
			Object[] values = new Object[size];
			defined.forEach((accessor, value) -> {
				accessors[accessor.id()] = accessor;
				values[accessor.id()] = value;
			});
			return new SynchedEntityData(entity, accessors, values);
		}
	}
}
