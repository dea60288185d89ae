// Stand-in for the host (game client): packed overlay coordinates (hurt flash / white flash); only the packing is kept.
package net.minecraft.client.renderer.texture;

/** Packs overlay texture coordinates as {@code u | v << 16}. */
public final class OverlayTexture {
    /** No overlay: u 0 (no white flash), v 10 (not hurt). */
    public static final int NO_OVERLAY = pack(0, 10);

    public static int pack(int u, int v) {
        return u & 0xFFFF | (v & 0xFFFF) << 16;
    }

    public static int u(float whiteOverlayProgress) {
        return (int) (whiteOverlayProgress * 15.0F);
    }

    public static int v(boolean hurt) {
        return hurt ? 3 : 10;
    }

    private OverlayTexture() {
    }
}
