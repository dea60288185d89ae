// Stand-in for the host (NeoForge): the ordered HUD layers (stock ones plus those mods registered) and drawing them.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** HUD layers, bottom to top. The stock layers draw nothing in this stand-in. */
public class GuiLayerManager {
    private final List<NamedLayer> layers = new ArrayList<>();

    public GuiLayerManager() {
        for (Identifier id : VanillaGuiLayers.ORDER) {
            layers.add(new NamedLayer(id, (graphics, delta) -> { }));
        }
    }

    private int indexOf(Identifier id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).id().equals(id)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No GUI layer " + id);
    }

    private void checkNew(Identifier id) {
        for (NamedLayer layer : layers) {
            if (layer.id().equals(id)) {
                throw new IllegalArgumentException("GUI layer " + id + " is already registered");
            }
        }
    }

    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        checkNew(id);
        layers.add(indexOf(other) + 1, new NamedLayer(id, layer));
    }

    public void registerBelow(Identifier other, Identifier id, GuiLayer layer) {
        checkNew(id);
        layers.add(indexOf(other), new NamedLayer(id, layer));
    }

    public void registerAboveAll(Identifier id, GuiLayer layer) {
        checkNew(id);
        layers.add(new NamedLayer(id, layer));
    }

    public void registerBelowAll(Identifier id, GuiLayer layer) {
        checkNew(id);
        layers.add(0, new NamedLayer(id, layer));
    }

    public List<NamedLayer> getLayers() {
        return List.copyOf(layers);
    }

    /** Draws each layer in order, telling the surface which layer draws. */
    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (NamedLayer layer : layers) {
            graphics.setCurrentLayer(layer.id().toString());
            layer.layer().render(graphics, deltaTracker);
        }
        graphics.setCurrentLayer("");
    }

    /** A layer with its id. */
    public record NamedLayer(Identifier id, GuiLayer layer) {
    }
}
