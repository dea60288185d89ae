// Stand-in for the host (game): a compiled material rule: the block for a position, or null to leave it to other rules.
package net.minecraft.world.level.levelgen.material.rule;

import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

@FunctionalInterface
public interface RuleEvaluator {
	@Nullable BlockState evaluate(int x, int y, int z);
}
