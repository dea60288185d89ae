// Stand-in for the host (game client): what a level loading screen waits on: the destination's client level in place, then one frame drawn over it.
package net.minecraft.client.multiplayer;

public class LevelLoadTracker {
	private boolean levelReady;
	private boolean frameDrawn;

	public void markLevelReady() {
		levelReady = true;
	}

	public void onFrame() {
		frameDrawn = levelReady;
	}

	public boolean isDone() {
		return frameDrawn;
	}
}
