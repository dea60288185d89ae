// Stand-in for the host (game): an environment attribute, a value a level computes for a position.
package net.minecraft.world.attribute;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class EnvironmentAttribute<T> {
    private final String name;
    private final BiFunction<Level, BlockPos, T> compute;

    public EnvironmentAttribute(String name, BiFunction<Level, BlockPos, T> compute) {
        this.name = name;
        this.compute = compute;
    }

    public String name() {
        return name;
    }

    T compute(Level level, BlockPos pos) {
        return compute.apply(level, pos);
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
