// Stand-in for the host (game): the density function codec and the few vanilla density function types the stand-in has (constant, add, mul, registry references).
package net.minecraft.world.level.levelgen.densityfunction;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Interval;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

public final class DensityFunctions {
    private DensityFunctions() {
    }

    public static final MapCodec<Constant> CONSTANT_CODEC = WorldgenCodecs.mapOf(
            fields -> new Constant((float) WorldgenCodecs.getDouble(fields, "argument", 0)),
            (value, out) -> out.put("argument", (double) value.value()));

    public static final MapCodec<Add> ADD_CODEC = WorldgenCodecs.mapOf(
            fields -> new Add(DensityFunction.CODEC.decode(WorldgenCodecs.required(fields, "argument1", "add")),
                    DensityFunction.CODEC.decode(WorldgenCodecs.required(fields, "argument2", "add"))),
            (value, out) -> {
                out.put("argument1", DensityFunction.CODEC.encode(value.a()));
                out.put("argument2", DensityFunction.CODEC.encode(value.b()));
            });

    public static final MapCodec<Mul> MUL_CODEC = WorldgenCodecs.mapOf(
            fields -> new Mul(DensityFunction.CODEC.decode(WorldgenCodecs.required(fields, "argument1", "mul")),
                    DensityFunction.CODEC.decode(WorldgenCodecs.required(fields, "argument2", "mul"))),
            (value, out) -> {
                out.put("argument1", DensityFunction.CODEC.encode(value.a()));
                out.put("argument2", DensityFunction.CODEC.encode(value.b()));
            });

    private static boolean bootstrapped;

    /** Registers the vanilla density function types (once). */
    public static synchronized void bootstrap() {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        register("constant", CONSTANT_CODEC);
        register("add", ADD_CODEC);
        register("mul", MUL_CODEC);
    }

    private static void register(String name, MapCodec<? extends DensityFunction> codec) {
        Registry<MapCodec<? extends DensityFunction>> types = BuiltInRegistries.DENSITY_FUNCTION_TYPE;
        Identifier id = Identifier.withDefaultNamespace(name);
        if (types.getValue(id) == null) {
            types.register(net.minecraft.resources.ResourceKey.create(Registries.DENSITY_FUNCTION_TYPE, id), codec);
        }
    }

    static Codec<DensityFunction> codec() {
        return WorldgenCodecs.of(DensityFunctions::decode, DensityFunctions::encode);
    }

    private static DensityFunction decode(Object plain) {
        if (plain instanceof Number number) {
            return new Constant(number.floatValue());
        }
        if (plain instanceof String id) {
            RegistryAccess access = WorldgenCodecs.loading();
            if (access == null) {
                throw new IllegalStateException("A density function reference (" + id + ") needs registries to resolve in");
            }
            return new Reference(Identifier.parse(id), access.lookupOrThrow(Registries.DENSITY_FUNCTION));
        }
        bootstrap();
        return WorldgenCodecs.decodeDispatched("density function", BuiltInRegistries.DENSITY_FUNCTION_TYPE, plain);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object encode(DensityFunction function) {
        if (function instanceof Constant constant) {
            return (double) constant.value();
        }
        if (function instanceof Reference reference) {
            return reference.id().toString();
        }
        MapCodec codec = function.codec();
        Identifier type = BuiltInRegistries.DENSITY_FUNCTION_TYPE.getKey(codec);
        if (type == null) {
            throw new IllegalStateException("Unregistered density function type for " + function);
        }
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        out.put("type", type.toString());
        codec.encode(function, out);
        return out;
    }

    /** The same value everywhere. */
    public record Constant(float value) implements DensityFunction {
        @Override
        public DensitySampler compileSampler(CompileContext context) {
            return new DensitySampler() {
                @Override
                public float sampleValue(SamplerContext ctx, int x, int y, int z) {
                    return value;
                }

                @Override
                public void sampleVolume(SamplerContext ctx, DensityBuffer output, DensityVolume volume) {
                    DensitySampler.sampleVolumeNaive(ctx, output, volume, this);
                }
            };
        }

        @Override
        public DensityFunction rewriteChildren(DfRewriteRule rule) {
            return this;
        }

        @Override
        public Interval range() {
            return Interval.of(value, value);
        }

        @Override
        public @Axes int domainAxes() {
            return 0;
        }

        @Override
        public MapCodec<Constant> codec() {
            return CONSTANT_CODEC;
        }
    }

    /** Sum of two functions. */
    public record Add(DensityFunction a, DensityFunction b) implements DensityFunction {
        @Override
        public DensitySampler compileSampler(CompileContext context) {
            return combine(a.compileSampler(context), b.compileSampler(context), false);
        }

        @Override
        public DensityFunction rewriteChildren(DfRewriteRule rule) {
            return new Add(rule.apply(a.rewriteChildren(rule)), rule.apply(b.rewriteChildren(rule)));
        }

        @Override
        public Interval range() {
            return Interval.of(a.range().min() + b.range().min(), a.range().max() + b.range().max());
        }

        @Override
        public @Axes int domainAxes() {
            return a.domainAxes() | b.domainAxes();
        }

        @Override
        public MapCodec<Add> codec() {
            return ADD_CODEC;
        }
    }

    /** Product of two functions. */
    public record Mul(DensityFunction a, DensityFunction b) implements DensityFunction {
        @Override
        public DensitySampler compileSampler(CompileContext context) {
            return combine(a.compileSampler(context), b.compileSampler(context), true);
        }

        @Override
        public DensityFunction rewriteChildren(DfRewriteRule rule) {
            return new Mul(rule.apply(a.rewriteChildren(rule)), rule.apply(b.rewriteChildren(rule)));
        }

        @Override
        public Interval range() {
            float[] corners = {a.range().min() * b.range().min(), a.range().min() * b.range().max(),
                    a.range().max() * b.range().min(), a.range().max() * b.range().max()};
            float min = corners[0], max = corners[0];
            for (float c : corners) {
                min = Math.min(min, c);
                max = Math.max(max, c);
            }
            return Interval.of(min, max);
        }

        @Override
        public @Axes int domainAxes() {
            return a.domainAxes() | b.domainAxes();
        }

        @Override
        public MapCodec<Mul> codec() {
            return MUL_CODEC;
        }
    }

    private static DensitySampler combine(DensitySampler a, DensitySampler b, boolean multiply) {
        return new DensitySampler() {
            @Override
            public float sampleValue(SamplerContext ctx, int x, int y, int z) {
                float va = a.sampleValue(ctx, x, y, z);
                float vb = b.sampleValue(ctx, x, y, z);
                return multiply ? va * vb : va + vb;
            }

            @Override
            public void sampleVolume(SamplerContext ctx, DensityBuffer output, DensityVolume volume) {
                DensityBuffer other = DensityBuffer.of(volume);
                a.sampleVolume(ctx, output, volume);
                b.sampleVolume(ctx, other, volume);
                for (int i = 0; i < output.size(); i++) {
                    output.set(i, multiply ? output.get(i) * other.get(i) : output.get(i) + other.get(i));
                }
            }
        };
    }

    /**
     * A reference to an entry of the density function registry, resolved when compiled (the entry may be
     * decoded after the reference).
     */
    public record Reference(Identifier id, Registry<DensityFunction> registry) implements DensityFunction {
        public DensityFunction resolve() {
            DensityFunction target = registry.getValue(id);
            if (target == null) {
                throw new IllegalStateException("Unknown density function: " + id);
            }
            return target;
        }

        @Override
        public DensitySampler compileSampler(CompileContext context) {
            return resolve().compileSampler(context);
        }

        @Override
        public DensityFunction rewriteChildren(DfRewriteRule rule) {
            return this;
        }

        @Override
        public Interval range() {
            return resolve().range();
        }

        @Override
        public @Axes int domainAxes() {
            return resolve().domainAxes();
        }

        @Override
        public MapCodec<? extends DensityFunction> codec() {
            return resolve().codec();
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Reference ref && ref.id.equals(id) && ref.registry == registry;
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    // Loaded by BuiltInRegistries.bootstrap(): registers the vanilla types.
    static {
        bootstrap();
    }
}
