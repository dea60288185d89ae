// Stand-in for the host (NeoForge): config specs built in code, read from a TOML file with night-config.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;

/** Values at dotted paths with defaults; a value missing, mistyped or out of range in the file keeps its default. */
public class ModConfigSpec {
	private final List<ConfigValue<?>> values;

	private ModConfigSpec(List<ConfigValue<?>> values) {
		this.values = List.copyOf(values);
	}

	public void resetToDefaults() {
		values.forEach(ConfigValue::reset);
	}

	/** Resets to defaults, then reads {@code file} if it exists; returns the paths whose value was invalid. */
	public List<String> load(Path file) throws IOException {
		resetToDefaults();
		List<String> invalid = new ArrayList<>();
		if (!Files.isRegularFile(file)) return invalid;
		CommentedConfig config;
		try (Reader reader = Files.newBufferedReader(file)) {
			config = new TomlParser().parse(reader);
		}
		for (ConfigValue<?> value : values) {
			if (config.contains(value.path) && !value.accept(config.get(value.path))) invalid.add(String.join(".", value.path));
		}
		return invalid;
	}

	public static class Builder {
		private final List<String> sections = new ArrayList<>();
		private final List<ConfigValue<?>> values = new ArrayList<>();

		/** Comments are documentation only; the stand-in does not write config files. */
		public Builder comment(String... lines) {
			// The comment lines are dropped here, unlike NeoForge, which keeps them and writes
			// them into the config file it generates.
			return this;
		}

		public Builder push(String section) {
			sections.add(section);
			return this;
		}

		public Builder pop() {
			if (sections.isEmpty()) throw new IllegalStateException("pop() without push()");
			sections.removeLast();
			return this;
		}

		public IntValue defineInRange(String key, int defaultValue, int min, int max) {
			if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException(key + ": default outside " + min + ".." + max);
			return add(new IntValue(path(key), defaultValue, o -> o instanceof Integer || o instanceof Long,
					o -> ((Number) o).longValue() >= min && ((Number) o).longValue() <= max));
		}

		public BooleanValue define(String key, boolean defaultValue) {
			return add(new BooleanValue(path(key), defaultValue));
		}

		public ModConfigSpec build() {
			if (!sections.isEmpty()) throw new IllegalStateException("Unclosed config sections " + sections);
			return new ModConfigSpec(values);
		}

		private List<String> path(String key) {
			List<String> path = new ArrayList<>(sections);
			path.add(key);
			return List.copyOf(path);
		}

		private <V extends ConfigValue<?>> V add(V value) {
			if (values.stream().anyMatch(v -> v.path.equals(value.path))) throw new IllegalArgumentException("Config key defined twice: " + value.path);
			values.add(value);
			return value;
		}
	}

	public static class ConfigValue<T> {
		final List<String> path;
		final T defaultValue;
		private final Predicate<Object> type;
		private final Predicate<Object> valid;
		private T value;

		ConfigValue(List<String> path, T defaultValue, Predicate<Object> type, Predicate<Object> valid) {
			this.path = path;
			this.defaultValue = defaultValue;
			this.type = type;
			this.valid = valid;
			this.value = defaultValue;
		}

		public T get() {
			return value;
		}

		void reset() {
			value = defaultValue;
		}

		/** Sets the value in memory (tests); an invalid value leaves the default. */
		public void set(T newValue) {
			if (!accept(newValue)) value = defaultValue;
		}

		@SuppressWarnings("unchecked")
		boolean accept(Object raw) {
			boolean ok = raw != null && type.test(raw) && valid.test(raw);
			value = ok ? (T) (raw instanceof Long l ? (Object) l.intValue() : raw) : defaultValue;
			return ok;
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(List<String> path, int defaultValue, Predicate<Object> type, Predicate<Object> valid) {
			super(path, defaultValue, type, valid);
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(List<String> path, boolean defaultValue) {
			super(path, defaultValue, o -> o instanceof Boolean, o -> true);
		}
	}
}
