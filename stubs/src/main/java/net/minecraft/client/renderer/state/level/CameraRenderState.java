// Stand-in for the host (game client): where the camera is for a frame (the local player's eyes).
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
	public double x;
	public double y;
	public double z;
}
