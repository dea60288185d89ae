// Stand-in for the host (game client): the GUI draw surface for one frame; it records each blit and fill instead of drawing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.ClientAssets;
import net.minecraft.resources.Identifier;

/**
 * Collects what the GUI draws this frame. Each blit is checked (the pipeline's shaders and the
 * texture must exist) and recorded with the layer that drew it.
 */
public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    private final List<Blit> blits = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();
    private String currentLayer = "";

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    /** Host: names the layer or screen that draws next, so records say who drew them. */
    public void setCurrentLayer(String layer) {
        this.currentLayer = layer;
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
            int width, int height, int textureWidth, int textureHeight, int color) {
        Minecraft.requirePipeline(pipeline);
        ClientAssets.requireTexture(texture);
        blits.add(new Blit(currentLayer, pipeline, texture, x, y, u, v, width, height, textureWidth, textureHeight, color));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
            int width, int height, int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, textureWidth, textureHeight, -1);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        fills.add(new Fill(currentLayer, x0, y0, x1, y1, color));
    }

    public List<Blit> blits() {
        return List.copyOf(blits);
    }

    public List<Fill> fills() {
        return List.copyOf(fills);
    }

    /** One recorded blit. */
    public record Blit(String layer, RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
            int width, int height, int textureWidth, int textureHeight, int color) {
        public int alpha() {
            return color >>> 24;
        }

        @Override
        public String toString() {
            return String.format("%s %s %s at %d,%d size %dx%d colour %08x", layer, pipeline.getLocation(), texture,
                    x, y, width, height, color);
        }
    }

    /** One recorded fill. */
    public record Fill(String layer, int x0, int y0, int x1, int y1, int color) {
        @Override
        public String toString() {
            return String.format("%s fill %d,%d..%d,%d colour %08x", layer, x0, y0, x1, y1, color);
        }
    }
}
