// Stand-in for the host (game client): where the camera is for a frame.
package net.minecraft.client.renderer.state.level;

/** The camera of a frame: eye position and rotation. */
public class CameraRenderState {
    public boolean initialized;
    public double x;
    public double y;
    public double z;
    public float yRot;
    public float xRot;

    public CameraRenderState() {
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = px - x;
        double dy = py - y;
        double dz = pz - z;
        return dx * dx + dy * dy + dz * dz;
    }
}
