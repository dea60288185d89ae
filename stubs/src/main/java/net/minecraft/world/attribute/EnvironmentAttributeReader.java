// Stand-in for the host (game): a level's reader of environment attributes (Level.environmentAttributes()).
package net.minecraft.world.attribute;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class EnvironmentAttributeReader {
    private final Level level;

    public EnvironmentAttributeReader(Level level) {
        this.level = level;
    }

    public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) {
        return attribute.compute(level, pos);
    }
}
