// Stand-in for the host (game): a material rule of noise generation, decoded by its "type" through the material rule type registry.
package net.minecraft.world.level.levelgen.material.rule;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.levelgen.material.MaterialRuleContext;
import net.minecraft.world.level.levelgen.material.MaterialRules;

public interface MaterialRule {
	/** {"type": id, ...}, or a list of rules (a sequence: the first that gives a block wins). */
	Codec<MaterialRule> CODEC = MaterialRules.codec();

	RuleEvaluator compile(MaterialRuleContext context);

	MapCodec<? extends MaterialRule> codec();
}
