// Stand-in for the host (game): SoundEvent, a sound by id.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
	/** Range follows volume. */
	public static SoundEvent createVariableRangeEvent(Identifier location) {
		// No fixed range is kept here.
		return new SoundEvent(location);
	}

	@Override
	public String toString() {
		return location.toString();
	}
}
