// Stand-in for the host (game): a ValueOutput writing plain values into a map.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapValueOutput implements ValueOutput {
	private final Map<String, Object> map = new LinkedHashMap<>();

	public Map<String, Object> map() {
		return map;
	}

	public void putInt(String key, int value) {
		map.put(key, value);
	}

	public void putLong(String key, long value) {
		map.put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		map.put(key, value);
	}

	public void putByte(String key, byte value) {
		map.put(key, value);
	}

	public void putFloat(String key, float value) {
		map.put(key, value);
	}

	public void putString(String key, String value) {
		map.put(key, value);
	}

	public <T> void store(String key, Codec<T> codec, T value) {
		map.put(key, codec.encode(value));
	}
}
