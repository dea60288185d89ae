// Stand-in for the host (game): ParticleOptions, what a particle spawn takes (its type plus options).
package net.minecraft.core.particles;

public interface ParticleOptions {
	ParticleType<?> getType();
}
