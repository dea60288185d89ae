// Stand-in for the host (Mojang library): RecordCodecBuilder, record codecs from fields with getters.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record: its map codec and the getter reading it. */
public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
	F read(Map<String, Object> map) {
		return field.decode(map);
	}

	public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) {
		return builder.apply(new Instance<>()).codec();
	}

	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) {
		return builder.apply(new Instance<>());
	}

	@SafeVarargs
	private static <O> MapCodec<O> build(Function<Map<String, Object>, O> decode, RecordCodecBuilder<O, ?>... fields) {
		return MapCodec.of((v, map) -> {
			for (RecordCodecBuilder<O, ?> f : List.of(fields)) {
				f.write(v, map);
			}
		}, decode);
	}

	private void write(O v, Map<String, Object> map) {
		field.encode(getter.apply(v), map);
	}

	/**
	 * This stub offers group for two or four fields only, where DataFixerUpper's Instance has
	 * overloads for one up to sixteen fields.
	 */
	public static final class Instance<O> {
		public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2) {
			return new P2<>(b1, b2);
		}

		public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2,
				RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4) {
			return new P4<>(b1, b2, b3, b4);
		}
	}

	public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2) {
		public MapCodec<O> apply(Instance<O> i, BiFunction<? super F1, ? super F2, ? extends O> f) {
			return build(m -> f.apply(b1.read(m), b2.read(m)), b1, b2);
		}
	}

	public record P4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3,
			RecordCodecBuilder<O, F4> b4) {
		public MapCodec<O> apply(Instance<O> i, Function4<? super F1, ? super F2, ? super F3, ? super F4, ? extends O> f) {
			return build(m -> f.apply(b1.read(m), b2.read(m), b3.read(m), b4.read(m)), b1, b2, b3, b4);
		}
	}
}
