// Stand-in for the host (game): ValueOutput, where saved state is written (plain map behind it: see MapValueOutput).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import org.jspecify.annotations.Nullable;

public interface ValueOutput {
    void putInt(String key, int value);

    void putLong(String key, long value);

    void putBoolean(String key, boolean value);

    void putByte(String key, byte value);

    void putShort(String key, short value);

    void putFloat(String key, float value);

    void putDouble(String key, double value);

    void putString(String key, String value);

    void putIntArray(String key, int[] value);

    /** Writes the value encoded by the codec. */
    <T> void store(String key, Codec<T> codec, T value);

    /** Writes nothing for null. */
    <T> void storeNullable(String key, Codec<T> codec, @Nullable T value);

    /** A nested output stored under the key. */
    ValueOutput child(String key);

    void discard(String key);

    boolean isEmpty();
}
