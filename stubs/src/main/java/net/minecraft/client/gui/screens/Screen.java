// Stand-in for the host (game client): a full-screen UI; each frame it extracts its background into the GUI surface.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public abstract class Screen {
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractBackground(graphics, mouseX, mouseY, partialTick);
	}

	/** The stock background: a dark fill. */
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), 0xFF101010);
	}
}
