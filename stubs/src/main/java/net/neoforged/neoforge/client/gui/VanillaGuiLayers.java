// Stand-in for the host (NeoForge): the ids of the stock HUD layers, bottom to top.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.resources.Identifier;

/** Stock HUD layer ids, in drawing order (bottom first). */
public final class VanillaGuiLayers {
    public static final Identifier CAMERA_OVERLAYS = id("camera_overlays");
    public static final Identifier CROSSHAIR = id("crosshair");
    public static final Identifier HOTBAR = id("hotbar");
    public static final Identifier PLAYER_HEALTH = id("player_health");
    public static final Identifier FOOD_LEVEL = id("food_level");
    public static final Identifier EXPERIENCE_BAR = id("experience_bar");
    public static final Identifier SELECTED_ITEM_NAME = id("selected_item_name");
    public static final Identifier OVERLAY_MESSAGE = id("overlay_message");
    public static final Identifier CHAT = id("chat");
    public static final Identifier DEBUG_OVERLAY = id("debug_overlay");

    /** All stock layers, bottom to top. */
    public static final List<Identifier> ORDER = List.of(CAMERA_OVERLAYS, CROSSHAIR, HOTBAR, PLAYER_HEALTH,
            FOOD_LEVEL, EXPERIENCE_BAR, SELECTED_ITEM_NAME, OVERLAY_MESSAGE, CHAT, DEBUG_OVERLAY);

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("minecraft", path);
    }

    private VanillaGuiLayers() {
    }
}
