// Stand-in for the host (game client): a particle drawn as one camera-facing quad with a sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.jspecify.annotations.Nullable;

/** A single-quad particle showing one sprite from its type's sprite set. */
public abstract class TextureSheetParticle extends Particle {
    protected @Nullable TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    public void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void pickSprite(SpriteSet sprites) {
        setSprite(sprites.get(random));
    }

    public void setSpriteFromAge(SpriteSet sprites) {
        if (isAlive()) {
            setSprite(sprites.get(age, lifetime));
        }
    }

    public @Nullable TextureAtlasSprite getSprite() {
        return sprite;
    }

    @Override
    public String toString() {
        return super.toString() + (sprite == null ? "" : " " + sprite);
    }
}
