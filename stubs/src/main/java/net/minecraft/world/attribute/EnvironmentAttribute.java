// Stand-in for the host (game): an environment attribute, a value a level computes for a position.
package net.minecraft.world.attribute;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record EnvironmentAttribute<T>(String name, BiFunction<Level, BlockPos, T> compute) {
}
