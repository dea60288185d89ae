// Stand-in for the host (game client): plays client sounds by reporting them (nothing is heard).
package net.minecraft.client.sounds;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;

public class SoundManager {
	/** Host: where played sounds are reported (the console). */
	public Consumer<String> report = line -> { };

	public void play(SimpleSoundInstance sound) {
		String where = sound.relative() ? "at the player"
				: String.format(Locale.ROOT, "at %.2f %.2f %.2f", sound.x(), sound.y(), sound.z());
		report.accept(String.format(Locale.ROOT, "client sound %s %s (volume %.2f, pitch %.2f)",
				BuiltInRegistries.SOUND_EVENT.getKey(sound.sound()), where, sound.volume(), sound.pitch()));
	}
}
