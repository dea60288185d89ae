// Stand-in for the host (NeoForge): HUD layer registration, fired on the mod bus.
package net.neoforged.neoforge.client.event;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.GuiLayerManager;

/** Registers HUD layers relative to the stock ones. */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final GuiLayerManager layers;

    public RegisterGuiLayersEvent(GuiLayerManager layers) {
        this.layers = layers;
    }

    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        layers.registerAbove(other, id, layer);
    }

    public void registerBelow(Identifier other, Identifier id, GuiLayer layer) {
        layers.registerBelow(other, id, layer);
    }

    public void registerAboveAll(Identifier id, GuiLayer layer) {
        layers.registerAboveAll(id, layer);
    }

    public void registerBelowAll(Identifier id, GuiLayer layer) {
        layers.registerBelowAll(id, layer);
    }
}
