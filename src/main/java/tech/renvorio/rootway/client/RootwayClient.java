/*
 * Connects the mod's client side to NeoForge through static handlers on the client-only event bus.
 * They register the rift entity renderer, two particle sprite sets, the custom render pipelines, a
 * GUI layer, and the screens shown when travelling into or out of the Rootway dimension. The
 * passage veil runs on two hooks: client setup passes PassageOverlay.markInside to PassageEffects
 * as its handler, and every post client tick calls PassageOverlay.tick, which reads the mark left
 * since the last tick and then clears it.
 */
package tech.renvorio.rootway.client;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionTransitionScreenEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import tech.renvorio.rootway.Rootway;
import tech.renvorio.rootway.RootwayDimensions;
import tech.renvorio.rootway.client.gui.PassageOverlay;
import tech.renvorio.rootway.client.gui.RootwayLoadingScreen;
import tech.renvorio.rootway.client.particle.PaleMistParticle;
import tech.renvorio.rootway.client.particle.RiftMoteParticle;
import tech.renvorio.rootway.client.render.RiftRenderer;
import tech.renvorio.rootway.client.render.RootwayRenderPipelines;
import tech.renvorio.rootway.registry.RootwayEntities;
import tech.renvorio.rootway.registry.RootwayParticles;
import tech.renvorio.rootway.travel.PassageEffects;

@EventBusSubscriber(modid = "rootway", value = Dist.CLIENT)
public final class RootwayClient {

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // The handler gets a player and a transfer time in ticks. markInside clamps that time to
        // at least 1, and the veil then rises by one step of that length per marked tick, for
        // example from 0 to full in 40 ticks when 40 is passed.
        PassageEffects.setHandler(PassageOverlay::markInside);
    }

    @SubscribeEvent
    static void registerPipelines(RegisterRenderPipelinesEvent event) {
        RootwayRenderPipelines.register(event);
    }

    @SubscribeEvent
    static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(RootwayEntities.RIFT.get(), RiftRenderer::new);
    }

    @SubscribeEvent
    static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(RootwayParticles.RIFT_MOTE.get(), RiftMoteParticle.Provider::new);
        event.registerSpriteSet(RootwayParticles.PALE_MIST.get(), PaleMistParticle.Provider::new);
    }

    @SubscribeEvent
    static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // The veil sits above the vanilla camera overlays, so it covers them. Its render method
        // returns at once when the interpolated intensity is zero.
        event.registerAbove(VanillaGuiLayers.CAMERA_OVERLAYS, Rootway.id("passage"), PassageOverlay::render);
    }

    @SubscribeEvent
    static void registerTransitionScreens(RegisterDimensionTransitionScreenEvent event) {
        // The same screen is used for arrival and departure, so both sides of a trip show the rift
        // backdrop.
        event.registerIncomingEffect(RootwayDimensions.ROOTWAY, RootwayLoadingScreen::new);
        event.registerOutgoingEffect(RootwayDimensions.ROOTWAY, RootwayLoadingScreen::new);
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        // tick both reads and clears the mark, so the veil only keeps rising while markInside is
        // called every tick. Once the calls stop, it loses 0.08 per tick.
        PassageOverlay.tick();
    }

    private RootwayClient() {
    }
}
