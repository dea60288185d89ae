// Stand-in for the host (game): the game modes.
package net.minecraft.world.level;

import java.util.Locale;

import org.jspecify.annotations.Nullable;

public enum GameType {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}

	/**
	 * An unknown name gives null here, unlike the game's one-argument byName, which falls back to
	 * survival.
	 */
	public static @Nullable GameType byName(String name) {
		for (GameType type : values()) {
			if (type.getName().equals(name)) {
				return type;
			}
		}
		return null;
	}
}
