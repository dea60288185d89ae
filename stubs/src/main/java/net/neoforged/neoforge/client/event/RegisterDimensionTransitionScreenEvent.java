// Stand-in for the host (NeoForge): registration of the loading screens shown on entering or leaving a dimension, posted on the mod bus (the first registration wins).
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.multiplayer.LevelLoadTracker;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterDimensionTransitionScreenEvent extends Event implements IModBusEvent {
	private final Map<ResourceKey<Level>, ScreenFactory> incoming;
	private final Map<ResourceKey<Level>, ScreenFactory> outgoing;

	public RegisterDimensionTransitionScreenEvent(Map<ResourceKey<Level>, ScreenFactory> incoming,
			Map<ResourceKey<Level>, ScreenFactory> outgoing) {
		this.incoming = incoming;
		this.outgoing = outgoing;
	}

	public boolean registerIncomingEffect(ResourceKey<Level> dimension, ScreenFactory factory) {
		return incoming.putIfAbsent(dimension, factory) == null;
	}

	public boolean registerOutgoingEffect(ResourceKey<Level> dimension, ScreenFactory factory) {
		return outgoing.putIfAbsent(dimension, factory) == null;
	}

	/** Makes the loading screen shown while the client switches levels. */
	@FunctionalInterface
	public interface ScreenFactory {
		LevelLoadingScreen create(LevelLoadTracker loadTracker, LevelLoadingScreen.Reason reason);
	}
}
