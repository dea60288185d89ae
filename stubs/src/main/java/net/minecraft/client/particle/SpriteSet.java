// Stand-in for the host (game client): the sprites a particle type's JSON lists, for its particles to pick from.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
	/** The sprite for a particle {@code age} ticks into a life of {@code lifetime} (first to last). */
	TextureAtlasSprite get(int age, int lifetime);

	TextureAtlasSprite get(RandomSource random);
}
