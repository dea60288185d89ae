// Stand-in for the host (game): ValueInput, where saved state is read from (MapValueInput: a plain map).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface ValueInput {
	int getIntOr(String key, int defaultValue);

	long getLongOr(String key, long defaultValue);

	boolean getBooleanOr(String key, boolean defaultValue);

	byte getByteOr(String key, byte defaultValue);

	float getFloatOr(String key, float defaultValue);

	String getStringOr(String key, String defaultValue);

	Optional<String> getString(String key);

	/** Empty when missing or when the value does not decode. */
	<T> Optional<T> read(String key, Codec<T> codec);
}
