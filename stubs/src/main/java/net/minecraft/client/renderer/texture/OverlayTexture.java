// Stand-in for the host (game client): packed overlay coordinates (u | v << 16); only the packing is kept.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
	/** u 0 (no white flash), v 10 (not hurt). */
	public static final int NO_OVERLAY = 10 << 16;

	private OverlayTexture() {
	}
}
