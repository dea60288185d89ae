// Stand-in for the host (game client): the sprites a particle type's JSON lists, for its particles to pick from.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/** The sprites of one particle type, in the order its {@code particles/<name>.json} lists them. */
public interface SpriteSet {
    /** The sprite for a particle {@code age} ticks into a life of {@code lifetime} ticks (first to last). */
    TextureAtlasSprite get(int age, int lifetime);

    /** A sprite picked at random. */
    TextureAtlasSprite get(RandomSource random);

    /** The first sprite. */
    default TextureAtlasSprite first() {
        return get(0, 1);
    }
}
