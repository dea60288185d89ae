// Stand-in for the host (NeoForge): keeps the loading screens registered for dimension changes and picks one for a change.
package net.neoforged.neoforge.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.multiplayer.LevelLoadTracker;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Transition screens by dimension: a conditional one (from A to B) wins, then the incoming one of
 * the destination, then the outgoing one of the origin; null means the stock screen.
 */
public class DimensionTransitionScreenManager {
    private final Map<ResourceKey<Level>, ReceivingLevelScreenFactory> incoming = new HashMap<>();
    private final Map<ResourceKey<Level>, ReceivingLevelScreenFactory> outgoing = new HashMap<>();
    private final Map<String, ReceivingLevelScreenFactory> conditional = new HashMap<>();

    public DimensionTransitionScreenManager() {
    }

    public boolean registerIncoming(ResourceKey<Level> dimension, ReceivingLevelScreenFactory factory) {
        return incoming.putIfAbsent(dimension, factory) == null;
    }

    public boolean registerOutgoing(ResourceKey<Level> dimension, ReceivingLevelScreenFactory factory) {
        return outgoing.putIfAbsent(dimension, factory) == null;
    }

    public boolean registerConditional(ResourceKey<Level> to, ResourceKey<Level> from, ReceivingLevelScreenFactory factory) {
        return conditional.putIfAbsent(to + "<-" + from, factory) == null;
    }

    public @Nullable ReceivingLevelScreenFactory get(@Nullable ResourceKey<Level> from, ResourceKey<Level> to) {
        ReceivingLevelScreenFactory factory = from == null ? null : conditional.get(to + "<-" + from);
        if (factory == null) {
            factory = incoming.get(to);
        }
        if (factory == null && from != null) {
            factory = outgoing.get(from);
        }
        return factory;
    }

    public int size() {
        return incoming.size() + outgoing.size() + conditional.size();
    }

    /** Makes the loading screen shown while the client switches levels. */
    @FunctionalInterface
    public interface ReceivingLevelScreenFactory {
        LevelLoadingScreen create(LevelLoadTracker loadTracker, LevelLoadingScreen.Reason reason);
    }
}
