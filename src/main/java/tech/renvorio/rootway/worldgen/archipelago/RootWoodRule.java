/*
 * Emits a configured block at positions where a root density function is positive. compile asks
 * the context for that function's densities across the chunk once and returns an evaluator that
 * reads them.
 */
package tech.renvorio.rootway.worldgen.archipelago;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.material.MaterialRuleContext;
import net.minecraft.world.level.levelgen.material.MaterialRules;
import net.minecraft.world.level.levelgen.material.rule.MaterialRule;
import net.minecraft.world.level.levelgen.material.rule.RuleEvaluator;

/// Places the block wherever the root density is positive; elsewhere it yields no block.
public record RootWoodRule(DensityFunction roots, BlockState block) implements MaterialRule
{
    /**
     * Both the roots function and the block are required fields.
     */
    public static final MapCodec<RootWoodRule> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            DensityFunction.CODEC.fieldOf("roots").forGetter(RootWoodRule::roots),
            BlockState.CODEC.fieldOf("block").forGetter(RootWoodRule::block)
    ).apply(i, RootWoodRule::new));

    @Override
    public RuleEvaluator compile(MaterialRuleContext context)
    {
        MaterialRules.DensityGetter roots = context.getDensitiesInChunk(this.roots, true);
        // The lambda ignores x, y and z and reads whatever value the getter supplies, and a
        // density of exactly zero also yields null.
        return (x, y, z) -> roots.get() > 0.0F ? block : null;
    }

    @Override
    public MapCodec<RootWoodRule> codec()
    {
        return CODEC;
    }
}
