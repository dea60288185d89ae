package tech.renvorio.rootway.travel;

import java.util.function.ObjIntConsumer;

import net.minecraft.world.entity.player.Player;

/**
 * Hook through which travel marks a player as being inside a passage. Does nothing until a handler is set.
 */
public final class PassageEffects {
    /**
     * The default handler does nothing, so calls made before setHandler are dropped.
     */
    private static ObjIntConsumer<Player> handler = (player, transitionTicks) -> {};

    /**
     * Passes the player and transition ticks to the current handler.
     *
     * @param player the traveller
     * @param transitionTicks the transition ticks passed on to the handler
     */
    public static void markInsidePassage(Player player, int transitionTicks) {
        handler.accept(player, transitionTicks);
    }

    /**
     * Replaces the handling of {@link #markInsidePassage(Player, int)} calls.
     */
    public static void setHandler(ObjIntConsumer<Player> newHandler) {
        // Only one handler is kept; a new one replaces the old one instead of adding to it.
        handler = newHandler;
    }

    private PassageEffects() {
    }
}
