// Stand-in for the host (game): UUIDUtil, the UUID codec (a UUID string).
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.UUID;

public final class UUIDUtil {
    public static final Codec<UUID> CODEC = Codec.STRING.xmap(s -> {
        try {
            return UUID.fromString(s);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("Invalid UUID " + s);
        }
    }, UUID::toString);

    private UUIDUtil() {
    }
}
