// Stand-in for the host (NeoForge): client tick events, fired on the game bus around each client tick.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Fired on {@code NeoForge.EVENT_BUS} once per client tick. */
public abstract class ClientTickEvent extends Event {
    protected ClientTickEvent() {
    }

    /** Before the client ticks its level, entities and particles. */
    public static class Pre extends ClientTickEvent {
        public Pre() {
        }
    }

    /** After the client has ticked its level, entities and particles. */
    public static class Post extends ClientTickEvent {
        public Post() {
        }
    }
}
