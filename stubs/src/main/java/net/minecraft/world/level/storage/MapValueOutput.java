// Stand-in for the host (game): a ValueOutput writing into a plain map (LinkedHashMap of plain values).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/** Values are stored as plain values (Integer, Long, Byte, ..., String, Boolean, Map, List). */
public class MapValueOutput implements ValueOutput {
    private final Map<String, Object> map;

    public MapValueOutput() {
        this(new LinkedHashMap<>());
    }

    public MapValueOutput(Map<String, Object> map) {
        this.map = map;
    }

    /** The map written so far (live). */
    public Map<String, Object> map() {
        return map;
    }

    @Override
    public void putInt(String key, int value) {
        map.put(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        map.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        map.put(key, value);
    }

    @Override
    public void putByte(String key, byte value) {
        map.put(key, value);
    }

    @Override
    public void putShort(String key, short value) {
        map.put(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        map.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        map.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        map.put(key, value);
    }

    @Override
    public void putIntArray(String key, int[] value) {
        List<Object> list = new ArrayList<>(value.length);
        for (int v : value) {
            list.add(v);
        }
        map.put(key, list);
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        map.put(key, codec.encode(value));
    }

    @Override
    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        if (value != null) {
            store(key, codec, value);
        }
    }

    @Override
    public ValueOutput child(String key) {
        Map<String, Object> child = new LinkedHashMap<>();
        map.put(key, child);
        return new MapValueOutput(child);
    }

    @Override
    public void discard(String key) {
        map.remove(key);
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }
}
