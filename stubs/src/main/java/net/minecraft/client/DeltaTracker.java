// Stand-in for the host (game client): the partial tick a frame is drawn at, between two game ticks.
package net.minecraft.client;

/** How far a frame is between the last game tick and the next, 0..1. */
public interface DeltaTracker {
    /** A frame drawn exactly on a tick: the latest tick's values are shown. */
    DeltaTracker ONE = fixed(1.0F);
    DeltaTracker ZERO = fixed(0.0F);

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    default float getGameTimeDeltaTicks() {
        return 1.0F;
    }

    static DeltaTracker fixed(float partialTick) {
        return new DeltaTracker() {
            @Override
            public float getGameTimeDeltaPartialTick(boolean runsNormally) {
                return partialTick;
            }

            @Override
            public String toString() {
                return "partialTick " + partialTick;
            }
        };
    }
}
