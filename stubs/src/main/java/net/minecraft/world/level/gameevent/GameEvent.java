// Stand-in for the host (game): named game events (vibrations), registered into BuiltInRegistries.GAME_EVENT.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class GameEvent {
    public static final GameEvent BLOCK_ACTIVATE = register("block_activate", 16);
    public static final GameEvent BLOCK_DEACTIVATE = register("block_deactivate", 16);
    public static final GameEvent BLOCK_PLACE = register("block_place", 16);
    public static final GameEvent BLOCK_DESTROY = register("block_destroy", 16);
    public static final GameEvent BLOCK_CHANGE = register("block_change", 16);
    public static final GameEvent TELEPORT = register("teleport", 16);

    private final Identifier id;
    private final int notificationRadius;

    private GameEvent(Identifier id, int notificationRadius) {
        this.id = id;
        this.notificationRadius = notificationRadius;
    }

    private static GameEvent register(String name, int radius) {
        Identifier id = Identifier.withDefaultNamespace(name);
        GameEvent event = new GameEvent(id, radius);
        BuiltInRegistries.GAME_EVENT.register(ResourceKey.create(Registries.GAME_EVENT, id), event);
        return event;
    }

    public Identifier id() {
        return id;
    }

    public int notificationRadius() {
        return notificationRadius;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
