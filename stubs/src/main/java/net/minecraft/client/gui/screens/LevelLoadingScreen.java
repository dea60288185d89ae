// Stand-in for the host (game client): the screen shown while the client waits for a level (on a dimension change); closes when its tracker says done.
package net.minecraft.client.gui.screens;

import net.minecraft.client.multiplayer.LevelLoadTracker;

public class LevelLoadingScreen extends Screen {
	public final LevelLoadTracker loadTracker;

	public LevelLoadingScreen(LevelLoadTracker loadTracker, Reason reason) {
		this.loadTracker = loadTracker;
	}

	public enum Reason {
		NETHER_PORTAL,
		END_PORTAL,
		OTHER
	}
}
