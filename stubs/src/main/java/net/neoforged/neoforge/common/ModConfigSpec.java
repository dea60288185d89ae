// Stand-in for the host (NeoForge): config specs built in code and read from a TOML file (night-config).
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

/**
 * A config spec: an ordered list of values, each at a dotted path (sections opened with
 * {@link Builder#push}), with a default and a validity test. {@link #load(Path)} reads a TOML
 * file; a value that is missing, of the wrong type or outside its range keeps its default.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Every value of the spec, in definition order. */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Puts every value back to its default. */
    public void resetToDefaults() {
        for (ConfigValue<?> value : values) {
            value.reset();
        }
    }

    /**
     * Loads the values from a TOML file. Every value is first reset to its default; when the file
     * does not exist the defaults stay. Returns the paths of values that were replaced by the
     * default because they were invalid.
     */
    public List<String> load(Path file) throws IOException {
        resetToDefaults();
        List<String> corrected = new ArrayList<>();
        if (!Files.isRegularFile(file)) {
            return corrected;
        }
        CommentedConfig config;
        try (Reader reader = Files.newBufferedReader(file)) {
            config = new TomlParser().parse(reader);
        }
        for (ConfigValue<?> value : values) {
            if (!config.contains(value.path)) {
                continue;
            }
            Object raw = config.get(value.path);
            if (raw instanceof UnmodifiableConfig || !value.accept(raw)) {
                corrected.add(String.join(".", value.path));
            }
        }
        return corrected;
    }

    /** Builds a spec: comments, sections, and values in order. */
    public static class Builder {
        private final Deque<String> sections = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> pendingComment = new ArrayList<>();
        private final List<String> usedPaths = new ArrayList<>();
        private boolean built;

        public Builder() {
        }

        /** The comment of the next value or section. */
        public Builder comment(String... lines) {
            pendingComment.clear();
            pendingComment.addAll(List.of(lines));
            return this;
        }

        /** Opens a section; keys defined until the matching {@link #pop()} live in it. */
        public Builder push(String section) {
            pendingComment.clear();
            sections.addLast(section);
            return this;
        }

        /** Closes the innermost section. */
        public Builder pop() {
            if (sections.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            sections.removeLast();
            return this;
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            if (min > max || defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Default " + defaultValue + " of " + key
                        + " is outside its range " + min + " to " + max);
            }
            return add(new IntValue(path(key), takeComment(), defaultValue, min, max));
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), takeComment(), defaultValue));
        }

        public ModConfigSpec build() {
            if (!sections.isEmpty()) {
                throw new IllegalStateException("Unclosed config sections: " + sections);
            }
            built = true;
            return new ModConfigSpec(values);
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(sections);
            path.add(key);
            return List.copyOf(path);
        }

        private List<String> takeComment() {
            List<String> comment = List.copyOf(pendingComment);
            pendingComment.clear();
            return comment;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (built) {
                throw new IllegalStateException("Spec already built");
            }
            String joined = String.join(".", value.path);
            if (usedPaths.contains(joined)) {
                throw new IllegalArgumentException("Config key defined twice: " + joined);
            }
            usedPaths.add(joined);
            values.add(value);
            return value;
        }
    }

    /** One config value: path, comment, default and current value. */
    public abstract static class ConfigValue<T> {
        final List<String> path;
        private final List<String> comment;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, List<String> comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /** The current value (read at use time, so a reload takes effect at once). */
        public T get() {
            return value;
        }

        /** Sets the value in memory if valid; an invalid value leaves the default. */
        public void set(T newValue) {
            if (!accept(newValue)) {
                value = defaultValue;
            }
        }

        public T getDefault() {
            return defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public List<String> getComment() {
            return comment;
        }

        void reset() {
            value = defaultValue;
        }

        /** Takes a raw value read from the file; returns false (and keeps the default) when invalid. */
        abstract boolean accept(Object raw);

        void store(T newValue) {
            value = newValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, List<String> comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        @Override
        boolean accept(Object raw) {
            if (raw instanceof Number number && !(raw instanceof Double) && !(raw instanceof Float)) {
                long v = number.longValue();
                if (v >= min && v <= max) {
                    store((int) v);
                    return true;
                }
            }
            reset();
            return false;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, List<String> comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }

        @Override
        boolean accept(Object raw) {
            if (raw instanceof Boolean b) {
                store(b);
                return true;
            }
            reset();
            return false;
        }
    }
}
