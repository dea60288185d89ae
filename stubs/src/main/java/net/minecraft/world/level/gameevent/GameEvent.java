// Stand-in for the host (game): named game events, registered into BuiltInRegistries.GAME_EVENT.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * The game's event record carries a notification radius, not its id.
 */
public record GameEvent(Identifier id) {
	public static final GameEvent BLOCK_ACTIVATE = register("block_activate");
	public static final GameEvent BLOCK_DEACTIVATE = register("block_deactivate");

	private static GameEvent register(String name) {
		GameEvent event = new GameEvent(Identifier.withDefaultNamespace(name));
		BuiltInRegistries.GAME_EVENT.register(ResourceKey.create(Registries.GAME_EVENT, event.id), event);
		return event;
	}

	@Override
	public String toString() {
		return id.toString();
	}
}
