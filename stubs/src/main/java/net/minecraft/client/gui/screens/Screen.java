// Stand-in for the host (game client): a full-screen UI; each frame it extracts its background and contents into the GUI surface.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** A screen; the frame calls {@link #extractRenderState} while it is open. */
public abstract class Screen {
    protected int width;
    protected int height;

    protected Screen() {
    }

    /** Host: sizes the screen to the GUI. */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractBackground(graphics, mouseX, mouseY, partialTick);
    }

    /** The plain background: a dark fill over the whole GUI. */
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), 0xFF101010);
    }

    public void tick() {
    }

    public void removed() {
    }

    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
