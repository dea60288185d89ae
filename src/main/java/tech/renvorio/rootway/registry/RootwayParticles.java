/*
 * Registers two simple particle types that carry no extra data.
 */
package tech.renvorio.rootway.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class RootwayParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "rootway");

    /**
     * The false argument means the type does not override the particle limiter, so these particles
     * are thinned out when the player lowers the particle setting.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RIFT_MOTE =
            PARTICLE_TYPES.register("rift_mote", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> PALE_MIST =
            PARTICLE_TYPES.register("pale_mist", () -> new SimpleParticleType(false));

    private RootwayParticles() {}
}
