// Stand-in for the host (game): a ValueInput reading plain values (as written, or read back from JSON) from a map.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.Optional;

/** Numbers are read through Number, so values that went through JSON still read. */
public record MapValueInput(Map<String, Object> map) implements ValueInput {
	private Number num(String key, Number fallback) {
		return map.get(key) instanceof Number n ? n : map.get(key) instanceof Boolean b ? (Number) (b ? 1 : 0) : fallback;
	}

	public int getIntOr(String key, int defaultValue) {
		return num(key, defaultValue).intValue();
	}

	public long getLongOr(String key, long defaultValue) {
		return num(key, defaultValue).longValue();
	}

	public boolean getBooleanOr(String key, boolean defaultValue) {
		return num(key, defaultValue ? 1 : 0).intValue() != 0;
	}

	public byte getByteOr(String key, byte defaultValue) {
		return num(key, defaultValue).byteValue();
	}

	public float getFloatOr(String key, float defaultValue) {
		return num(key, defaultValue).floatValue();
	}

	public String getStringOr(String key, String defaultValue) {
		return getString(key).orElse(defaultValue);
	}

	public Optional<String> getString(String key) {
		return map.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
	}

	public <T> Optional<T> read(String key, Codec<T> codec) {
		try {
			return Optional.ofNullable(map.get(key)).map(codec::decode);
		} catch (IllegalStateException | ClassCastException e) {
			org.slf4j.LoggerFactory.getLogger(MapValueInput.class).error("Failed to read {}: {}", key, e.getMessage());
			return Optional.empty();
		}
	}
}
