// Stand-in for the host (game client): one sprite of a texture atlas, named by its texture (no pixels).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier name) {
	@Override
	public String toString() {
		return name.toString();
	}
}
