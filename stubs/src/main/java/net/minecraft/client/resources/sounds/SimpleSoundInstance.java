// Stand-in for the host (game client): a sound the client plays (event, category, volume, pitch, position or at the listener).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public record SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch,
		double x, double y, double z, boolean relative) {
	/** An ambient sound at the listener. */
	public static SimpleSoundInstance forLocalAmbience(SoundEvent sound, float pitch, float volume) {
		return new SimpleSoundInstance(sound, SoundSource.AMBIENT, volume, pitch, 0, 0, 0, true);
	}
}
