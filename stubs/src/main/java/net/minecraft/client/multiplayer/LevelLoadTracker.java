// Stand-in for the host (game client): tracks whether the level a loading screen waits for is ready.
package net.minecraft.client.multiplayer;

/**
 * What a level loading screen waits on: the client's level for the destination dimension must be
 * in place and one frame drawn in it before the screen may close.
 */
public class LevelLoadTracker {
    private boolean levelReady;
    private int framesSinceReady;

    public LevelLoadTracker() {
    }

    /** Host: the client level for the destination now exists. */
    public void markLevelReady() {
        levelReady = true;
    }

    /** Host: one frame was drawn while the screen was open. */
    public void onFrame() {
        if (levelReady) {
            framesSinceReady++;
        }
    }

    public boolean isLevelReady() {
        return levelReady;
    }

    /** Ready to close once the level exists and a frame has shown the screen over it. */
    public boolean isDone() {
        return levelReady && framesSinceReady > 0;
    }
}
