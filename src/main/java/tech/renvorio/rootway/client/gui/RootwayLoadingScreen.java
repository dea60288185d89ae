package tech.renvorio.rootway.client.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.multiplayer.LevelLoadTracker;
import net.minecraft.util.ARGB;

import tech.renvorio.rootway.client.render.RootwayRenderPipelines;
import tech.renvorio.rootway.client.render.RootwayRenderTypes;

/**
 * The loading screen shown on both sides of a rift trip; it draws the rift backdrop in place of the
 * stock background.
 */
public class RootwayLoadingScreen extends LevelLoadingScreen {

    public RootwayLoadingScreen(LevelLoadTracker loadTracker, LevelLoadingScreen.Reason reason) {
        super(loadTracker, reason);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        // Full alpha, with red at 255 and green at 0, packed into the colour channels the screen
        // shader reads.
        graphics.blit(RootwayRenderPipelines.RIFT_SCREEN, RootwayRenderTypes.RIFT_LAYERS, 0, 0, 0.0F, 0.0F, width, height, width, height, ARGB.color(255, 255, 0, 0));
    }
}
