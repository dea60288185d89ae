// Stand-in for the host (NeoForge FML): marker for events posted on a mod's own bus.
package net.neoforged.fml.event;

/**
 * Marks an event fired on the mod bus (registration, setup) rather than the game bus. The loader
 * sends a static {@code @SubscribeEvent} method to the mod bus exactly when its event type
 * implements this interface.
 */
public interface IModBusEvent {
}
