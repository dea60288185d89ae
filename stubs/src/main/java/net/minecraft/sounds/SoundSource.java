// Stand-in for the host (game): SoundSource, the sound categories.
package net.minecraft.sounds;

public enum SoundSource {
	/**
	 * The game has more categories.
	 */
	MASTER, BLOCKS, NEUTRAL, PLAYERS, AMBIENT, UI
}
