// Stand-in for the host (game): UUIDUtil, the UUID codec (a UUID string).
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.UUID;

public final class UUIDUtil {
	/**
	 * Encodes a UUID as a string, unlike the game's CODEC, which uses four ints.
	 */
	public static final Codec<UUID> CODEC = Codec.STRING.validate(s -> s.matches("\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}"),
			s -> "Invalid UUID " + s).xmap(UUID::fromString, UUID::toString);
}
