package tech.renvorio.rootway.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * A small, bright mote shed by open rifts and hearts. It drifts on with the velocity it was spawned with, free of
 * gravity and walls, and is gone within a second.
 */
public class RiftMoteParticle extends TextureSheetParticle {

    protected RiftMoteParticle(ClientLevel level, double x, double y, double z,
                               double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        // Friction 1.0 keeps the spawn velocity, so the mote moves in a straight line at constant
        // speed.
        this.friction = 1.0F;
        this.gravity = 0.0F;
        this.hasPhysics = false;
        // 10 to 20 ticks, at most one second at 20 ticks per second.
        this.lifetime = 10 + random.nextInt(11);
        this.quadSize = 0.04F + random.nextFloat() * 0.03F;
        // Red is always full; green and blue are picked per mote within 0.15 of their bases.
        setColor(1.0F, 0.8F + random.nextFloat() * 0.15F, 0.55F + random.nextFloat() * 0.15F);
        pickSprite(sprites);
    }

    /** Makes motes from the type's sprite set. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd, RandomSource random) {
            return new RiftMoteParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
