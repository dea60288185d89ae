package tech.renvorio.rootway;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * Keys for the Rootway dimension.
 */
public final class RootwayDimensions {
    /**
     * The dimension, its type and its biome all share the id "rootway:the_rootway" but live in
     * separate registries, so the keys do not clash.
     */
    public static final ResourceKey<Level> ROOTWAY = ResourceKey.create(Registries.DIMENSION, Rootway.id("the_rootway"));
    public static final ResourceKey<DimensionType> ROOTWAY_TYPE = ResourceKey.create(Registries.DIMENSION_TYPE, Rootway.id("the_rootway"));
    public static final ResourceKey<Biome> ROOTWAY_BIOME = ResourceKey.create(Registries.BIOME, Rootway.id("the_rootway"));

    public static boolean isRootway(Level level) {
        // Reference comparison works because dimension keys are interned, so equal keys are the
        // same instance.
        return level.dimension() == ROOTWAY;
    }

    /**
     * Whether passages may be opened in this level: only the Overworld and the
     * Rootway host them.
     */
    public static boolean canHostPassage(Level level) {
        // Any other dimension, such as the Nether or the End, is rejected.
        return level.dimension() == Level.OVERWORLD || level.dimension() == ROOTWAY;
    }

    private RootwayDimensions() {
    }
}
