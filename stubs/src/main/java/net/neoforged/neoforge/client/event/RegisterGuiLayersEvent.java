// Stand-in for the host (NeoForge): HUD layer registration relative to the stock layers, posted on the mod bus.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
	private final List<GuiLayer.Named> layers;

	public RegisterGuiLayersEvent(List<GuiLayer.Named> layers) {
		this.layers = layers;
	}

	/** Draws the layer right above {@code other}. */
	public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
		for (int i = 0; i < layers.size(); i++) {
			if (layers.get(i).id().equals(other)) {
				layers.add(i + 1, new GuiLayer.Named(id, layer));
				return;
			}
		}
		throw new IllegalArgumentException("No GUI layer " + other);
	}
}
