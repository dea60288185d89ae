// Stand-in for the host (game): a flat float buffer of densities over a volume (z outer, x, y inner).
package net.minecraft.world.level.levelgen.densityfunction;

public final class DensityBuffer {
	private final float[] values;

	public DensityBuffer(DensityVolume volume) {
		this.values = new float[volume.sizeX() * volume.sizeY() * volume.sizeZ()];
	}

	public void set(int index, float value) {
		values[index] = value;
	}

	public float get(int index) {
		return values[index];
	}
}
