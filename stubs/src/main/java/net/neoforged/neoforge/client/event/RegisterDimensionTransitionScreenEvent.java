// Stand-in for the host (NeoForge): registration of loading screens for dimension changes, fired on the mod bus.
package net.neoforged.neoforge.client.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.DimensionTransitionScreenManager;
import net.neoforged.neoforge.client.DimensionTransitionScreenManager.ReceivingLevelScreenFactory;

/** Registers the screens shown when entering or leaving a dimension. The first registration wins. */
public class RegisterDimensionTransitionScreenEvent extends Event implements IModBusEvent {
    private final DimensionTransitionScreenManager manager;

    public RegisterDimensionTransitionScreenEvent(DimensionTransitionScreenManager manager) {
        this.manager = manager;
    }

    /** Shown when entering the dimension. */
    public boolean registerIncomingEffect(ResourceKey<Level> dimension, ReceivingLevelScreenFactory factory) {
        return manager.registerIncoming(dimension, factory);
    }

    /** Shown when leaving the dimension. */
    public boolean registerOutgoingEffect(ResourceKey<Level> dimension, ReceivingLevelScreenFactory factory) {
        return manager.registerOutgoing(dimension, factory);
    }

    /** Shown when going from one given dimension to another. */
    public boolean registerConditionalEffect(ResourceKey<Level> to, ResourceKey<Level> from, ReceivingLevelScreenFactory factory) {
        return manager.registerConditional(to, from, factory);
    }
}
