// Stand-in for the host (game): the material rule codec and the vanilla rule types the stand-in has (sequence, surface).
package net.minecraft.world.level.levelgen.material;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.WorldgenCodecs;
import net.minecraft.world.level.levelgen.material.rule.MaterialRule;
import net.minecraft.world.level.levelgen.material.rule.RuleEvaluator;

public final class MaterialRules {
	private MaterialRules() {
	}

	/** The density at the position the enclosing rule is being asked about. */
	public interface DensityGetter {
		float get();
	}

	/** The first rule that gives a block wins. */
	public record Sequence(List<MaterialRule> rules) implements MaterialRule {
		@Override
		public RuleEvaluator compile(MaterialRuleContext context) {
			List<RuleEvaluator> evaluators = rules.stream().map(rule -> rule.compile(context)).toList();
			return (x, y, z) -> {
				for (RuleEvaluator evaluator : evaluators) {
					BlockState state = evaluator.evaluate(x, y, z);
					if (state != null) {
						return state;
					}
				}
				return null;
			};
		}

		@Override
		public MapCodec<Sequence> codec() {
			return SEQUENCE;
		}
	}

	/** In the ground (final density positive), the block for cells less than {@code depth} cells below open air. */
	public record Surface(BlockState block, int depth) implements MaterialRule {
		@Override
		public RuleEvaluator compile(MaterialRuleContext context) {
			return (x, y, z) -> {
				if (context.isSolid(x, y, z)) {
					for (int above = 1; above <= depth; above++) {
						if (!context.isSolid(x, y + above, z)) {
							return block;
						}
					}
				}
				return null;
			};
		}

		@Override
		public MapCodec<Surface> codec() {
			return SURFACE;
		}
	}

	public static final MapCodec<Sequence> SEQUENCE = WorldgenCodecs.mapDecoder(fields ->
			new Sequence(WorldgenCodecs.list(WorldgenCodecs.required(fields, "sequence", "sequence rule"), MaterialRule.CODEC)));

	public static final MapCodec<Surface> SURFACE = WorldgenCodecs.mapDecoder(fields -> new Surface(
			BlockState.CODEC.decode(WorldgenCodecs.required(fields, "block", "surface rule")),
			WorldgenCodecs.integer(fields, "depth", 1)));

	/** Registers the vanilla material rule types (once). */
	public static synchronized void bootstrap() {
		register("sequence", SEQUENCE);
		register("surface", SURFACE);
	}

	private static void register(String name, MapCodec<? extends MaterialRule> codec) {
		Identifier id = Identifier.withDefaultNamespace(name);
		if (!BuiltInRegistries.MATERIAL_RULE_TYPE.containsKey(id)) {
			BuiltInRegistries.MATERIAL_RULE_TYPE.register(ResourceKey.create(Registries.MATERIAL_RULE_TYPE, id), codec);
		}
	}

	public static Codec<MaterialRule> codec() {
		return WorldgenCodecs.decoder(plain -> plain instanceof List<?>
				? new Sequence(WorldgenCodecs.list(plain, MaterialRule.CODEC))
				: WorldgenCodecs.dispatch("material rule", BuiltInRegistries.MATERIAL_RULE_TYPE, plain));
	}

	// Loaded by BuiltInRegistries.bootstrap(): registers the vanilla types.
	static {
		bootstrap();
	}
}
