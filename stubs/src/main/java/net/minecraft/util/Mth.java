// Stand-in for the host (game): Mth, float and integer math helpers.
package net.minecraft.util;

public final class Mth {
	public static final float PI = (float) Math.PI;
	public static final float TWO_PI = (float) (Math.PI * 2);

	/**
	 * Minecraft's Mth uses a lookup table for sin and cos and approximates atan2; this stub calls
	 * Math exactly.
	 */
	public static float sin(float a) {
		return (float) Math.sin(a);
	}

	public static float cos(float a) {
		return (float) Math.cos(a);
	}

	public static float sqrt(float v) {
		return (float) Math.sqrt(v);
	}

	public static double atan2(double y, double x) {
		return Math.atan2(y, x);
	}

	public static int floor(double v) {
		return (int) Math.floor(v);
	}

	public static int ceil(double v) {
		return (int) Math.ceil(v);
	}

	public static int clamp(int v, int min, int max) {
		return Math.min(Math.max(v, min), max);
	}

	public static float clamp(float v, float min, float max) {
		return v < min ? min : Math.min(v, max);
	}

	public static double clamp(double v, double min, double max) {
		return v < min ? min : Math.min(v, max);
	}

	public static float lerp(float delta, float a, float b) {
		return a + delta * (b - a);
	}

	/** The MurmurHash3 32-bit finaliser. */
	public static int murmurHash3Mixer(int h) {
		h = (h ^ h >>> 16) * 0x85ebca6b;
		h = (h ^ h >>> 13) * 0xc2b2ae35;
		return h ^ h >>> 16;
	}
}
