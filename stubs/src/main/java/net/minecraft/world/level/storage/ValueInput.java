// Stand-in for the host (game): ValueInput, where saved state is read from (plain map behind it: see MapValueInput).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.Set;

public interface ValueInput {
    int getIntOr(String key, int defaultValue);

    long getLongOr(String key, long defaultValue);

    boolean getBooleanOr(String key, boolean defaultValue);

    byte getByteOr(String key, byte defaultValue);

    short getShortOr(String key, short defaultValue);

    float getFloatOr(String key, float defaultValue);

    double getDoubleOr(String key, double defaultValue);

    String getStringOr(String key, String defaultValue);

    Optional<Integer> getInt(String key);

    Optional<Long> getLong(String key);

    Optional<String> getString(String key);

    Optional<int[]> getIntArray(String key);

    /** The value decoded by the codec; empty when the key is missing or the value does not decode. */
    <T> Optional<T> read(String key, Codec<T> codec);

    Optional<ValueInput> child(String key);

    ValueInput childOrEmpty(String key);

    Set<String> keySet();
}
