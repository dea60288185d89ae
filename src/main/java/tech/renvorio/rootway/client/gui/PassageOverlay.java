package tech.renvorio.rootway.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import tech.renvorio.rootway.client.render.RootwayRenderPipelines;
import tech.renvorio.rootway.client.render.RootwayRenderTypes;
import tech.renvorio.rootway.registry.RootwaySounds;

/**
 * The fullscreen veil for rift travel. The player is marked inside a passage every tick; intensity
 * eases in over the transfer time and fades out again once the marks stop.
 */
public final class PassageOverlay {

    /** Fade-out step per tick, clearing a full veil in about 12.5 ticks. */
    private static final float FADE_OUT_PER_TICK = 0.08F;

    /**
     * Value after the latest tick, 0 to 1.
     */
    private static float intensity;
    /**
     * Value one tick earlier, kept so render can interpolate between ticks.
     */
    private static float previousIntensity;
    /**
     * Must be set again every tick; if no mark arrives before the next tick, the veil begins to
     * fade.
     */
    private static boolean insideThisTick;
    /**
     * Ticks needed for a full ease-in; 40 means each tick adds 0.025.
     */
    private static int transitionTicks = 40;

    /**
     * Kept at 1 or more so the ease-in step never divides by zero or goes negative.
     */
    public static void markInside(Player player, int ticks) {
        insideThisTick = true;
        transitionTicks = Math.max(1, ticks);
    }

    public static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        previousIntensity = intensity;

        // With no player, for example on a menu or while disconnecting, the veil resets
        // immediately rather than fading out.
        if (minecraft.player == null) {
            intensity = 0.0F;
            insideThisTick = false;
            return;
        }

        if (insideThisTick) {
            // The sound plays only when starting from fully clear, so it does not repeat every
            // tick of a passage.
            if (intensity == 0.0F) {
                minecraft.getSoundManager().play(SimpleSoundInstance.forLocalAmbience(
                        RootwaySounds.RIFT_PULL.get(),
                        0.9F + minecraft.player.getRandom().nextFloat() * 0.2F, 0.6F));
            }
            // For example, with ticks=20 the step is 0.05, so the veil is full after 20 ticks.
            intensity = Math.min(1.0F, intensity + 1.0F / transitionTicks);
        } else {
            intensity = Math.max(0.0F, intensity - FADE_OUT_PER_TICK);
        }
        insideThisTick = false;
    }

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        // Interpolate between the last two ticks for a smooth fade.
        float shown = Mth.lerp(deltaTracker.getGameTimeDeltaPartialTick(false), previousIntensity, intensity);
        // Nothing is drawn once the veil is clear, which avoids a fullscreen blit on every frame.
        if (shown <= 0.0F) {
            return;
        }

        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        // Only alpha carries information here; it tells the screen shader how strong the veil is.
        int color = ARGB.color(Mth.floor(shown * 255.0F), 0, 0, 0);
        graphics.blit(RootwayRenderPipelines.RIFT_SCREEN, RootwayRenderTypes.RIFT_LAYERS, 0, 0, 0.0F, 0.0F, width, height, width, height, color);
    }

    private PassageOverlay() {
    }
}
