// Stand-in for the host (game): every state of an owner, built once, one shared instance per combination.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
	public interface Factory<O, S> {
		S create(O owner, Map<Property<?>, Comparable<?>> values);
	}

	private final Map<String, Property<?>> byName = new LinkedHashMap<>();
	private final List<S> states = new ArrayList<>();

	private StateDefinition(O owner, Factory<O, S> factory, List<Property<?>> properties) {
		properties.sort(Comparator.comparing(Property::getName));
		List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>(List.of(new LinkedHashMap<>()));
		for (Property<?> property : properties) {
			byName.put(property.getName(), property);
			List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
			for (Map<Property<?>, Comparable<?>> combo : combos) {
				for (Comparable<?> value : property.getPossibleValues()) {
					Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(combo);
					extended.put(property, value);
					next.add(extended);
				}
			}
			combos = next;
		}
		Map<Map<Property<?>, Comparable<?>>, S> all = new HashMap<>();
		for (Map<Property<?>, Comparable<?>> combo : combos) {
			S state = factory.create(owner, combo);
			all.put(new HashMap<>(combo), state);
			states.add(state);
		}
		states.forEach(s -> s.populateNeighbours(all));
	}

	public S any() {
		return states.getFirst();
	}

	public List<S> getPossibleStates() {
		return states;
	}

	public @Nullable Property<?> getProperty(String name) {
		return byName.get(name);
	}

	public static class Builder<O, S extends StateHolder<O, S>> {
		private final O owner;
		private final List<Property<?>> properties = new ArrayList<>();

		public Builder(O owner) {
			this.owner = owner;
		}

		public Builder<O, S> add(Property<?>... toAdd) {
			// There are no checks here: the game's builder rejects duplicate names, names with
			// disallowed characters and properties with fewer than two values, while this stub
			// accepts them.
			properties.addAll(List.of(toAdd));
			return this;
		}

		public StateDefinition<O, S> create(Factory<O, S> factory) {
			return new StateDefinition<>(owner, factory, properties);
		}
	}
}
