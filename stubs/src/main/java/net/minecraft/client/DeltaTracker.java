// Stand-in for the host (game client): the partial tick a frame is drawn at, between two game ticks.
package net.minecraft.client;

public interface DeltaTracker {
	float getGameTimeDeltaPartialTick(boolean runsNormally);

	static DeltaTracker fixed(float partialTick) {
		return runsNormally -> partialTick;
	}
}
