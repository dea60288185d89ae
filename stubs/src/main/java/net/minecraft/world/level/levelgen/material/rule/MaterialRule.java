// Stand-in for the host (game): a material rule of noise generation, decoded by its "type" through the material rule type registry.
package net.minecraft.world.level.levelgen.material.rule;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.WorldgenCodecs;
import net.minecraft.world.level.levelgen.material.MaterialRuleContext;
import net.minecraft.world.level.levelgen.material.MaterialRules;

public interface MaterialRule {
    /** A rule as {"type": id, ...}, or a list of rules (a sequence: the first that gives a block wins). */
    Codec<MaterialRule> CODEC = WorldgenCodecs.of(MaterialRules::decode, MaterialRules::encode);

    RuleEvaluator compile(MaterialRuleContext context);

    MapCodec<? extends MaterialRule> codec();
}
