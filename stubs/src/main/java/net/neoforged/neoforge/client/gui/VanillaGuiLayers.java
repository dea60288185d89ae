// Stand-in for the host (NeoForge): ids of the stock HUD layers, bottom to top (they draw nothing in the stand-in).
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
	public static final Identifier CAMERA_OVERLAYS = Identifier.withDefaultNamespace("camera_overlays");
	public static final Identifier CROSSHAIR = Identifier.withDefaultNamespace("crosshair");
	public static final Identifier HOTBAR = Identifier.withDefaultNamespace("hotbar");
	public static final Identifier CHAT = Identifier.withDefaultNamespace("chat");
	/**
	 * Lists only four layers; NeoForge's class defines many more.
	 */
	public static final List<Identifier> ORDER = List.of(CAMERA_OVERLAYS, CROSSHAIR, HOTBAR, CHAT);

	private VanillaGuiLayers() {
	}
}
