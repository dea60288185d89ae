// Stand-in for the host (game client): a sound the client plays: event, source, volume, pitch, position.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** A sound to play on the client. */
public interface SoundInstance {
    SoundEvent getSound();

    SoundSource getSource();

    float getVolume();

    float getPitch();

    double getX();

    double getY();

    double getZ();

    /** True when the position is relative to the listener (ambient sounds at the player). */
    boolean isRelative();
}
