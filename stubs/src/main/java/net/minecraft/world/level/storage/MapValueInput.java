// Stand-in for the host (game): a ValueInput reading from a plain map (as written by MapValueOutput or read from JSON).
package net.minecraft.world.level.storage;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;

/** Numbers are read through {@link Number} so values that went through JSON (Integer/Long/Double) still read. */
public class MapValueInput implements ValueInput {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Map<String, Object> map;

    public MapValueInput(Map<String, Object> map) {
        this.map = map;
    }

    public static MapValueInput empty() {
        return new MapValueInput(Map.of());
    }

    public Map<String, Object> map() {
        return map;
    }

    private Optional<Number> number(String key) {
        return map.get(key) instanceof Number n ? Optional.of(n) : Optional.empty();
    }

    @Override
    public int getIntOr(String key, int defaultValue) {
        return number(key).map(Number::intValue).orElse(defaultValue);
    }

    @Override
    public long getLongOr(String key, long defaultValue) {
        return number(key).map(Number::longValue).orElse(defaultValue);
    }

    @Override
    public boolean getBooleanOr(String key, boolean defaultValue) {
        Object v = map.get(key);
        if (v instanceof Boolean b) {
            return b;
        }
        if (v instanceof Number n) {
            return n.intValue() != 0;
        }
        return defaultValue;
    }

    @Override
    public byte getByteOr(String key, byte defaultValue) {
        Object v = map.get(key);
        if (v instanceof Boolean b) {
            return (byte) (b ? 1 : 0);
        }
        return number(key).map(Number::byteValue).orElse(defaultValue);
    }

    @Override
    public short getShortOr(String key, short defaultValue) {
        return number(key).map(Number::shortValue).orElse(defaultValue);
    }

    @Override
    public float getFloatOr(String key, float defaultValue) {
        return number(key).map(Number::floatValue).orElse(defaultValue);
    }

    @Override
    public double getDoubleOr(String key, double defaultValue) {
        return number(key).map(Number::doubleValue).orElse(defaultValue);
    }

    @Override
    public String getStringOr(String key, String defaultValue) {
        return map.get(key) instanceof String s ? s : defaultValue;
    }

    @Override
    public Optional<Integer> getInt(String key) {
        return number(key).map(Number::intValue);
    }

    @Override
    public Optional<Long> getLong(String key) {
        return number(key).map(Number::longValue);
    }

    @Override
    public Optional<String> getString(String key) {
        return map.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }

    @Override
    public Optional<int[]> getIntArray(String key) {
        if (!(map.get(key) instanceof List<?> list)) {
            return Optional.empty();
        }
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) {
            if (!(list.get(i) instanceof Number n)) {
                return Optional.empty();
            }
            out[i] = n.intValue();
        }
        return Optional.of(out);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Object v = map.get(key);
        if (v == null) {
            return Optional.empty();
        }
        try {
            return Optional.of(codec.decode(v));
        } catch (IllegalStateException | ClassCastException e) {
            LOGGER.error("Failed to read field '{}': {}", key, e.getMessage());
            return Optional.empty();
        }
    }

    @Override
    public Optional<ValueInput> child(String key) {
        Object v = map.get(key);
        return v instanceof Map<?, ?> ? Optional.of(new MapValueInput(MapCodec.asMap(v))) : Optional.empty();
    }

    @Override
    public ValueInput childOrEmpty(String key) {
        return child(key).orElseGet(MapValueInput::empty);
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }
}
