// Stand-in for the host (game): ARGB, colours packed as 0xAARRGGBB ints.
package net.minecraft.util;

public final class ARGB {
	public static int color(int alpha, int red, int green, int blue) {
		return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
	}

	/** Channels 0..1. */
	public static int colorFromFloat(float alpha, float red, float green, float blue) {
		return color(Math.round(Math.clamp(alpha, 0F, 1F) * 255), Math.round(Math.clamp(red, 0F, 1F) * 255),
				Math.round(Math.clamp(green, 0F, 1F) * 255), Math.round(Math.clamp(blue, 0F, 1F) * 255));
	}
}
