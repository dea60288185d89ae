// Stand-in for the host (game client): one sprite of a texture atlas, named by its texture (no pixels).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

/**
 * A sprite: the texture it was stitched from ({@code ns:path} meaning
 * {@code assets/ns/textures/path.png}) and its atlas UV rectangle (the whole 0..1 square here).
 */
public record TextureAtlasSprite(Identifier name, float u0, float v0, float u1, float v1) {
    public TextureAtlasSprite(Identifier name) {
        this(name, 0.0F, 0.0F, 1.0F, 1.0F);
    }

    public Identifier contents() {
        return name;
    }

    public float getU(float fraction) {
        return u0 + (u1 - u0) * fraction;
    }

    public float getV(float fraction) {
        return v0 + (v1 - v0) * fraction;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
