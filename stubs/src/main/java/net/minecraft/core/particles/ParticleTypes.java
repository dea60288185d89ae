// Stand-in for the host (game): ParticleTypes, the vanilla particle types the mod names, registered on load.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class ParticleTypes {
	public static final SimpleParticleType WHITE_ASH = new SimpleParticleType(false);

	static {
		BuiltInRegistries.PARTICLE_TYPE.register(ResourceKey.create(Registries.PARTICLE_TYPE, Identifier.withDefaultNamespace("white_ash")), WHITE_ASH);
	}
}
