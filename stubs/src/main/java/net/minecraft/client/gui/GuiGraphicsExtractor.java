// Stand-in for the host (game client): the GUI surface of one frame; records each blit (after checking its pipeline's shaders and its texture exist) and fill instead of drawing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.ClientAssets;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
	private final int width;
	private final int height;
	/** Host: the layer or screen drawing now, kept with each record. */
	public String layer = "";
	public final List<Blit> blits = new ArrayList<>();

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

	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
			int width, int height, int textureWidth, int textureHeight, int color) {
		Minecraft.requirePipeline(pipeline);
		ClientAssets.requireTexture(texture);
		blits.add(new Blit(layer, pipeline, texture, x, y, width, height, color));
	}

	/** A plain colour fill, recorded as a blit without pipeline or texture. */
	public void fill(int x0, int y0, int x1, int y1, int color) {
		blits.add(new Blit(layer, null, null, x0, y0, x1 - x0, y1 - y0, color));
	}

	public record Blit(String layer, RenderPipeline pipeline, Identifier texture, int x, int y, int width, int height, int color) {
		@Override
		public String toString() {
			return String.format(Locale.ROOT, "%s %s %s at %d,%d size %dx%d colour %08x", layer,
					pipeline == null ? "fill" : pipeline, texture == null ? "" : texture, x, y, width, height, color);
		}
	}
}
