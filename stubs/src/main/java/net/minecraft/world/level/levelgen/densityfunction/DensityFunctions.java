// Stand-in for the host (game): the density function codec and the vanilla types the stand-in has (constant, and references to registry entries).
package net.minecraft.world.level.levelgen.densityfunction;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Interval;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

public final class DensityFunctions {
	public static final MapCodec<Constant> CONSTANT_CODEC =
			WorldgenCodecs.mapDecoder(fields -> new Constant((float) WorldgenCodecs.number(fields, "argument", 0)));

	private DensityFunctions() {
	}

	/** Registers the vanilla density function types (once). */
	public static synchronized void bootstrap() {
		Identifier id = Identifier.withDefaultNamespace("constant");
		if (!BuiltInRegistries.DENSITY_FUNCTION_TYPE.containsKey(id)) {
			BuiltInRegistries.DENSITY_FUNCTION_TYPE.register(ResourceKey.create(Registries.DENSITY_FUNCTION_TYPE, id), CONSTANT_CODEC);
		}
	}

	/** A number is a constant, a string names a registry entry, a map has a "type". */
	static Codec<DensityFunction> codec() {
		return WorldgenCodecs.decoder(plain -> {
			if (plain instanceof Number number) {
				return new Constant(number.floatValue());
			}
			if (plain instanceof String id) {
				return new Reference(Identifier.parse(id), WorldgenCodecs.loading(Registries.DENSITY_FUNCTION));
			}
			return WorldgenCodecs.dispatch("density function", BuiltInRegistries.DENSITY_FUNCTION_TYPE, plain);
		});
	}

	public record Constant(float value) implements DensityFunction, DensitySampler {
		@Override
		public DensitySampler compileSampler(CompileContext context) {
			return this;
		}

		@Override
		public float sampleValue(SamplerContext context, int x, int y, int z) {
			return value;
		}

		@Override
		public void sampleVolume(SamplerContext context, DensityBuffer output, DensityVolume volume) {
			DensitySampler.sampleVolumeNaive(context, output, volume, this);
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

	/** An entry of the density function registry, looked up when used (it may be loaded after the reference). */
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
	}

	// Loaded by BuiltInRegistries.bootstrap(): registers the vanilla types.
	static {
		bootstrap();
	}
}
