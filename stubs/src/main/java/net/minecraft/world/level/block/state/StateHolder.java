// Stand-in for the host (game): one interned combination of property values of an owner (a block).
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
	protected final O owner;
	private final Map<Property<?>, Comparable<?>> values;
	private final Map<Property<?>, Map<Comparable<?>, S>> neighbours = new HashMap<>();

	protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
		this.owner = owner;
		this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
	}

	public boolean hasProperty(Property<?> property) {
		return values.containsKey(property);
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T getValue(Property<T> property) {
		Comparable<?> value = values.get(property);
		if (value == null) {
			throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + owner);
		}
		return (T) value;
	}

	/** The shared state with the property set; this very instance when unchanged. */
	public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
		Map<Comparable<?>, S> row = neighbours.get(property);
		if (row == null) {
			throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + owner);
		}
		S state = row.get(value);
		if (state == null) {
			throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + owner);
		}
		return state;
	}

	/** The values, in the definition's order (sorted by name). */
	public Map<Property<?>, Comparable<?>> getValues() {
		return values;
	}

	void populateNeighbours(Map<Map<Property<?>, Comparable<?>>, S> all) {
		for (Property<?> property : values.keySet()) {
			Map<Comparable<?>, S> row = new HashMap<>();
			for (Comparable<?> candidate : property.getPossibleValues()) {
				Map<Property<?>, Comparable<?>> key = new HashMap<>(values);
				key.put(property, candidate);
				row.put(candidate, all.get(key));
			}
			neighbours.put(property, row);
		}
	}

	protected String valuesToString() {
		return values.entrySet().stream().map(e -> e.getKey().getName() + "=" + BlockState.name(e.getKey(), e.getValue()))
				.collect(Collectors.joining(","));
	}
}
