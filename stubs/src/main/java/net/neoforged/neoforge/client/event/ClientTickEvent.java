// Stand-in for the host (NeoForge): client tick events, posted on the game bus.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
	/** After the client has ticked its level, entities and particles. */
	public static class Post extends ClientTickEvent {
	}
}
