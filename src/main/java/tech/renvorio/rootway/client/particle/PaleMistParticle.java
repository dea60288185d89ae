package tech.renvorio.rootway.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * A wisp of pale mist let out by rifts and gates. Larger and slower than a mote, it drifts at half its spawn
 * velocity, slows down and fades out over two to three seconds.
 */
public class PaleMistParticle extends TextureSheetParticle {
    /** The mist starts half see-through and fades to nothing. */
    private static final float START_ALPHA = 0.6F;

    protected PaleMistParticle(ClientLevel level, double x, double y, double z,
                               double xd, double yd, double zd, SpriteSet sprites) {
        // Velocity is halved at spawn: mist spawned at 0.2 blocks per tick starts drifting at 0.1.
        super(level, x, y, z, xd * 0.5, yd * 0.5, zd * 0.5);
        // Speed is multiplied by 0.94 each tick, so after 40 ticks about 0.08 of the starting
        // speed is left.
        this.friction = 0.94F;
        this.gravity = 0.0F;
        this.hasPhysics = false;
        // nextInt(21) gives 0 to 20, so the mist lives 40 to 60 ticks, two to three seconds at 20
        // ticks per second.
        this.lifetime = 40 + random.nextInt(21);
        this.quadSize = 0.25F + random.nextFloat() * 0.15F;
        float grey = 0.85F + random.nextFloat() * 0.1F;
        setColor(grey, grey, grey);
        setAlpha(START_ALPHA);
        pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // Alpha falls linearly from 0.6 at age 0 to 0 at the lifetime, e.g. 0.3 halfway; it is
        // clamped so it never goes negative.
        setAlpha(START_ALPHA * Math.max(0.0F, 1.0F - (float) age / lifetime));
    }

    /** Makes mist from the type's sprite set. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd, RandomSource random) {
            return new PaleMistParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
