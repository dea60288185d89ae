// Stand-in for the host (Mojang library): MapCodec, a codec for some keys of a plain map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
	public abstract A decode(Map<String, Object> map);

	public abstract void encode(A value, Map<String, Object> map);

	public static <A> MapCodec<A> of(BiConsumer<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
		return new MapCodec<>() {
			public A decode(Map<String, Object> map) {
				return decoder.apply(map);
			}

			public void encode(A value, Map<String, Object> map) {
				encoder.accept(value, map);
			}
		};
	}

	/** A codec whose plain form is a map. */
	public Codec<A> codec() {
		return Codec.of(v -> {
			Map<String, Object> out = new LinkedHashMap<>();
			encode(v, out);
			return out;
		}, p -> decode(asMap(p)));
	}

	public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return of((v, map) -> encode(from.apply(v), map), map -> to.apply(decode(map)));
	}

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return new RecordCodecBuilder<>(this, getter);
	}

	public static <A> MapCodec<A> unit(Supplier<A> value) {
		return of((v, map) -> {}, map -> value.get());
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> asMap(Object plain) {
		if (plain instanceof Map<?, ?> m) {
			return (Map<String, Object>) m;
		}
		throw new IllegalStateException("Not a map: " + plain);
	}
}
