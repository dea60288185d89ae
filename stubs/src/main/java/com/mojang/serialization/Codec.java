// Stand-in for the host (Mojang library): Codec, values to and from plain values (Map/List/Number/String/Boolean).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** Decoding bad input throws IllegalStateException. */
public interface Codec<A> {
	/**
	 * Here decode takes a plain value and returns the result directly; DataFixerUpper's Codec
	 * decodes through a DynamicOps and returns a DataResult holding the value and the rest of the
	 * input.
	 */
	A decode(Object plain);

	Object encode(A value);

	static <A> Codec<A> of(Function<? super A, ?> encoder, Function<Object, ? extends A> decoder) {
		return new Codec<>() {
			public A decode(Object plain) {
				return decoder.apply(plain);
			}

			public Object encode(A value) {
				return encoder.apply(value);
			}
		};
	}

	static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> supplier) {
		Codec<A>[] c = new Codec[1];
		Supplier<Codec<A>> get = () -> c[0] != null ? c[0] : (c[0] = supplier.get());
		return of(v -> get.get().encode(v), p -> get.get().decode(p));
	}

	private static Number number(Object plain) {
		if (plain instanceof Number n) {
			return n;
		}
		if (plain instanceof Boolean b) {
			return b ? 1 : 0;
		}
		throw new IllegalStateException("Not a number: " + plain);
	}

	Codec<Boolean> BOOL = of(b -> b, p -> p instanceof Boolean b ? b : number(p).intValue() != 0);
	Codec<Byte> BYTE = of(b -> b, p -> number(p).byteValue());
	Codec<Integer> INT = of(i -> i, p -> number(p).intValue());
	Codec<Long> LONG = of(l -> l, p -> number(p).longValue());
	Codec<Float> FLOAT = of(f -> f, p -> number(p).floatValue());
	Codec<Double> DOUBLE = of(d -> d, p -> number(p).doubleValue());
	Codec<String> STRING = of(s -> s, p -> {
		if (p instanceof String s) {
			return s;
		}
		throw new IllegalStateException("Not a string: " + p);
	});

	static Codec<Float> floatRange(float min, float max) {
		return FLOAT.validate(v -> v >= min && v <= max, v -> "Value " + v + " outside of range [" + min + ":" + max + "]");
	}

	default Codec<A> validate(Predicate<? super A> check, Function<? super A, String> message) {
		return of(v -> encode(v), p -> {
			A v = decode(p);
			if (!check.test(v)) {
				throw new IllegalStateException(message.apply(v));
			}
			return v;
		});
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return of(v -> encode(from.apply(v)), p -> to.apply(decode(p)));
	}

	default Codec<List<A>> listOf() {
		return of(list -> list.stream().map(this::encode).toList(), p -> {
			if (!(p instanceof List<?> in)) {
				throw new IllegalStateException("Not a list: " + p);
			}
			List<A> out = new ArrayList<>();
			in.forEach(o -> out.add(decode(o)));
			return Collections.unmodifiableList(out);
		});
	}

	default MapCodec<A> fieldOf(String name) {
		return MapCodec.of((v, map) -> map.put(name, encode(v)), map -> {
			if (!map.containsKey(name)) {
				throw new IllegalStateException("No key " + name + " in " + map);
			}
			return field(name, map.get(name));
		});
	}

	private A field(String name, Object plain) {
		try {
			return decode(plain);
		} catch (IllegalStateException e) {
			throw new IllegalStateException(name + ": " + e.getMessage());
		}
	}

	/** Missing key decodes as empty; empty writes nothing. */
	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		return MapCodec.of((v, map) -> v.ifPresent(x -> map.put(name, encode(x))),
				map -> map.get(name) == null ? Optional.empty() : Optional.of(field(name, map.get(name))));
	}

	/** Missing key decodes as the default; the default is not written. */
	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
				v -> Objects.equals(v, defaultValue) ? Optional.empty() : Optional.of(v));
	}
}
