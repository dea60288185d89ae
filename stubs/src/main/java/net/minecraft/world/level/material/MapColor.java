// Stand-in for the host (game): the colour a block shows on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0, "none");
    public static final MapColor GRASS = new MapColor(1, 0x7FB238, "grass");
    public static final MapColor DIRT = new MapColor(10, 0x976D4D, "dirt");
    public static final MapColor STONE = new MapColor(11, 0x707070, "stone");
    public static final MapColor WATER = new MapColor(12, 0x4040FF, "water");
    public static final MapColor QUARTZ = new MapColor(14, 0xFFFCF5, "quartz");
    public static final MapColor COLOR_ORANGE = new MapColor(15, 0xD87F33, "color_orange");
    public static final MapColor COLOR_GRAY = new MapColor(21, 0x4C4C4C, "color_gray");
    public static final MapColor COLOR_LIGHT_GRAY = new MapColor(22, 0x999999, "color_light_gray");
    public static final MapColor COLOR_GREEN = new MapColor(27, 0x667F33, "color_green");
    public static final MapColor COLOR_RED = new MapColor(28, 0x993333, "color_red");
    public static final MapColor NETHER = new MapColor(35, 0x700200, "nether");
    public static final MapColor TERRACOTTA_LIGHT_GRAY = new MapColor(44, 0x876B62, "terracotta_light_gray");

    public final int id;
    public final int col;
    private final String name;

    private MapColor(int id, int col, String name) {
        this.id = id;
        this.col = col;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
