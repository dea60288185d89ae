// Stand-in for the host (game): ParticleType, a registered kind of particle.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public abstract class ParticleType<T extends ParticleOptions> {
	/**
	 * overrideLimiter is dropped here; the game keeps it for getOverrideLimiter.
	 */
	protected ParticleType(boolean overrideLimiter) {
	}

	/** The registered id, or null. */
	public Identifier id() {
		return BuiltInRegistries.PARTICLE_TYPE.getKey(this);
	}

	@Override
	public String toString() {
		return String.valueOf(id());
	}
}
