// Stand-in for the host (game): Interval, a closed range of floats.
package net.minecraft.util;

public record Interval(float min, float max) {
	public static Interval of(float min, float max) {
		return new Interval(min, max);
	}
}
