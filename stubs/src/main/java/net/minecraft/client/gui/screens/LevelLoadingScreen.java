// Stand-in for the host (game client): the screen shown while the client waits for a level (on a dimension change).
package net.minecraft.client.gui.screens;

import net.minecraft.client.multiplayer.LevelLoadTracker;

/** Shown over the world while the tracked level loads; closes when the tracker says done. */
public class LevelLoadingScreen extends Screen {
    protected final LevelLoadTracker loadTracker;
    protected final Reason reason;

    public LevelLoadingScreen(LevelLoadTracker loadTracker, Reason reason) {
        this.loadTracker = loadTracker;
        this.reason = reason;
    }

    public LevelLoadTracker getLoadTracker() {
        return loadTracker;
    }

    public Reason getReason() {
        return reason;
    }

    /** Host: whether the screen may close now. */
    public boolean isDone() {
        return loadTracker.isDone();
    }

    /** Why the level is loading. */
    public enum Reason {
        NETHER_PORTAL,
        END_PORTAL,
        OTHER
    }
}
