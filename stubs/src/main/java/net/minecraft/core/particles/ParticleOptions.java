// Stand-in for the host (game): ParticleOptions, what a particle spawn call takes (its type plus options).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
