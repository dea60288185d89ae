// Stand-in for the host (game): ValueOutput, where saved state is written (MapValueOutput: a plain map).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import org.jspecify.annotations.Nullable;

public interface ValueOutput {
	void putInt(String key, int value);

	void putLong(String key, long value);

	void putBoolean(String key, boolean value);

	void putByte(String key, byte value);

	void putFloat(String key, float value);

	void putString(String key, String value);

	<T> void store(String key, Codec<T> codec, T value);

	/** Writes nothing for null. */
	default <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
		if (value != null) {
			store(key, codec, value);
		}
	}
}
