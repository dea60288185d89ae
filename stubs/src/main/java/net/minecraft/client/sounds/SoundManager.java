// Stand-in for the host (game client): plays client sounds by recording them (nothing is heard).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/** Records every sound played; each is also reported through the host's log line sink. */
public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();
    private Consumer<String> report = line -> { };

    public SoundManager() {
    }

    /** Host: where played sounds are reported (the console). */
    public void setReport(Consumer<String> report) {
        this.report = report;
    }

    public void play(SoundInstance sound) {
        played.add(sound);
        String where = sound.isRelative() ? "at the listener"
                : String.format("at %.1f %.1f %.1f", sound.getX(), sound.getY(), sound.getZ());
        report.accept(String.format("client sound %s %s volume %.2f pitch %.2f",
                name(sound.getSound()), where, sound.getVolume(), sound.getPitch()));
    }

    private static String name(SoundEvent event) {
        Identifier id = BuiltInRegistries.SOUND_EVENT.getKey(event);
        return id != null ? id.toString() : String.valueOf(event);
    }

    public List<SoundInstance> getPlayed() {
        return List.copyOf(played);
    }

    public void clear() {
        played.clear();
    }
}
