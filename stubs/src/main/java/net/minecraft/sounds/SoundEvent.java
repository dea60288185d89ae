// Stand-in for the host (game): SoundEvent, a sound by id with a variable or fixed range.
package net.minecraft.sounds;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public final class SoundEvent {
    private static final float DEFAULT_RANGE = 16.0F;

    private final Identifier location;
    private final Optional<Float> fixedRange;

    private SoundEvent(Identifier location, Optional<Float> fixedRange) {
        this.location = location;
        this.fixedRange = fixedRange;
    }

    /** A sound whose range follows its volume. */
    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location, Optional.empty());
    }

    public static SoundEvent createFixedRangeEvent(Identifier location, float range) {
        return new SoundEvent(location, Optional.of(range));
    }

    public Identifier location() {
        return location;
    }

    public Identifier getLocation() {
        return location;
    }

    public Optional<Float> fixedRange() {
        return fixedRange;
    }

    /** How far the sound carries at this volume. */
    public float getRange(float volume) {
        return fixedRange.orElse(volume > 1.0F ? DEFAULT_RANGE * volume : DEFAULT_RANGE);
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
