// Stand-in for the host (NeoForge): one layer of the in-game HUD, drawn every frame.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

@FunctionalInterface
public interface GuiLayer {
	void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);

	/** A layer with its id, as the HUD keeps them. */
	record Named(Identifier id, GuiLayer layer) {
	}
}
