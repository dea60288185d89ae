// Stand-in for the host (game): a level's reader of environment attributes (Level.environmentAttributes()).
package net.minecraft.world.attribute;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record EnvironmentAttributeReader(Level level) {
	public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) {
		return attribute.compute().apply(level, pos);
	}
}
