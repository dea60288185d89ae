// Stand-in for the host (game): the material rule codec and the vanilla rule types the stand-in has (sequence, block, surface layer).
package net.minecraft.world.level.levelgen.material;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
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

    /** Reads a density at the position the enclosing rule is being asked about. */
    @FunctionalInterface
    public interface DensityGetter {
        float get();
    }

    /** The first rule that gives a block wins. */
    public record Sequence(List<MaterialRule> rules) implements MaterialRule {
        @Override
        public RuleEvaluator compile(MaterialRuleContext context) {
            List<RuleEvaluator> evaluators = new ArrayList<>();
            for (MaterialRule rule : rules) {
                evaluators.add(rule.compile(context));
            }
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
            return SEQUENCE_CODEC;
        }
    }

    /**
     * Within the solid ground (final density positive), the block for cells at most {@code depth} solid
     * cells below open air: the top layer (depth 1) or a layer under it.
     */
    public record Surface(BlockState block, int depth) implements MaterialRule {
        @Override
        public RuleEvaluator compile(MaterialRuleContext context) {
            return (x, y, z) -> {
                if (!context.isSolid(x, y, z)) {
                    return null;
                }
                for (int above = 1; above <= depth; above++) {
                    if (!context.isSolid(x, y + above, z)) {
                        return block;
                    }
                }
                return null;
            };
        }

        @Override
        public MapCodec<Surface> codec() {
            return SURFACE_CODEC;
        }
    }

    /** The block everywhere solid. */
    public record Fill(BlockState block) implements MaterialRule {
        @Override
        public RuleEvaluator compile(MaterialRuleContext context) {
            return (x, y, z) -> context.isSolid(x, y, z) ? block : null;
        }

        @Override
        public MapCodec<Fill> codec() {
            return FILL_CODEC;
        }
    }

    public static final MapCodec<Sequence> SEQUENCE_CODEC = WorldgenCodecs.mapOf(
            fields -> new Sequence(decodeList(WorldgenCodecs.required(fields, "sequence", "sequence rule"))),
            (value, out) -> out.put("sequence", encodeList(value.rules())));

    public static final MapCodec<Surface> SURFACE_CODEC = WorldgenCodecs.mapOf(
            fields -> new Surface(BlockState.CODEC.decode(WorldgenCodecs.required(fields, "block", "surface rule")),
                    WorldgenCodecs.getInt(fields, "depth", 1)),
            (value, out) -> {
                out.put("block", BlockState.CODEC.encode(value.block()));
                out.put("depth", value.depth());
            });

    public static final MapCodec<Fill> FILL_CODEC = WorldgenCodecs.mapOf(
            fields -> new Fill(BlockState.CODEC.decode(WorldgenCodecs.required(fields, "block", "fill rule"))),
            (value, out) -> out.put("block", BlockState.CODEC.encode(value.block())));

    private static boolean bootstrapped;

    /** Registers the vanilla material rule types (once). */
    public static synchronized void bootstrap() {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        register("sequence", SEQUENCE_CODEC);
        register("surface", SURFACE_CODEC);
        register("fill", FILL_CODEC);
    }

    private static void register(String name, MapCodec<? extends MaterialRule> codec) {
        Registry<MapCodec<? extends MaterialRule>> types = BuiltInRegistries.MATERIAL_RULE_TYPE;
        Identifier id = Identifier.withDefaultNamespace(name);
        if (types.getValue(id) == null) {
            types.register(ResourceKey.create(Registries.MATERIAL_RULE_TYPE, id), codec);
        }
    }

    public static MaterialRule decode(Object plain) {
        if (plain instanceof List<?>) {
            return new Sequence(decodeList(plain));
        }
        bootstrap();
        return WorldgenCodecs.decodeDispatched("material rule", BuiltInRegistries.MATERIAL_RULE_TYPE, plain);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object encode(MaterialRule rule) {
        MapCodec codec = rule.codec();
        Identifier type = BuiltInRegistries.MATERIAL_RULE_TYPE.getKey(codec);
        if (type == null) {
            throw new IllegalStateException("Unregistered material rule type for " + rule);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("type", type.toString());
        codec.encode(rule, out);
        return out;
    }

    private static List<MaterialRule> decodeList(Object plain) {
        List<MaterialRule> rules = new ArrayList<>();
        for (Object element : WorldgenCodecs.list(plain, "material rules")) {
            rules.add(decode(element));
        }
        return rules;
    }

    private static List<Object> encodeList(List<MaterialRule> rules) {
        List<Object> out = new ArrayList<>();
        for (MaterialRule rule : rules) {
            out.add(encode(rule));
        }
        return out;
    }

    // Loaded by BuiltInRegistries.bootstrap(): registers the vanilla types.
    static {
        bootstrap();
    }
}
