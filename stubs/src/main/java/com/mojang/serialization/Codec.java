// Stand-in for the host (Mojang library): Codec, encoding values to and from plain values (Map/List/Number/String/Boolean).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A two-way conversion between values of type {@code A} and plain values: {@code Map<String,Object>}
 * (LinkedHashMap), {@code List<Object>}, {@code Number}, {@code String}, {@code Boolean}.
 * Decoding bad input throws {@link IllegalStateException} with a message.
 */
public interface Codec<A> {
    /** Decodes a plain value; throws IllegalStateException on bad input. */
    A decode(Object plain);

    /** Encodes to a plain value. */
    Object encode(A value);

    // ---------------------------------------------------------------- builders

    static <A> Codec<A> of(Function<? super A, ?> encoder, Function<Object, ? extends A> decoder) {
        return new Codec<>() {
            @Override
            public A decode(Object plain) {
                return decoder.apply(plain);
            }

            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }
        };
    }

    /** A codec built on first use (for recursive structures). */
    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> supplier) {
        return new Codec<>() {
            private Codec<A> delegate;

            private Codec<A> get() {
                if (delegate == null) {
                    delegate = supplier.get();
                }
                return delegate;
            }

            @Override
            public A decode(Object plain) {
                return get().decode(plain);
            }

            @Override
            public Object encode(A value) {
                return get().encode(value);
            }
        };
    }

    static IllegalStateException error(String message) {
        return new IllegalStateException(message);
    }

    private static Number number(Object plain) {
        if (plain instanceof Number n) {
            return n;
        }
        if (plain instanceof Boolean b) {
            return b ? 1 : 0;
        }
        throw error("Not a number: " + plain);
    }

    Codec<Boolean> BOOL = of(b -> b, plain -> {
        if (plain instanceof Boolean b) {
            return b;
        }
        if (plain instanceof Number n) {
            return n.intValue() != 0;
        }
        throw error("Not a boolean: " + plain);
    });
    Codec<Byte> BYTE = of(b -> b, plain -> number(plain).byteValue());
    Codec<Short> SHORT = of(s -> s, plain -> number(plain).shortValue());
    Codec<Integer> INT = of(i -> i, plain -> number(plain).intValue());
    Codec<Long> LONG = of(l -> l, plain -> number(plain).longValue());
    Codec<Float> FLOAT = of(f -> f, plain -> number(plain).floatValue());
    Codec<Double> DOUBLE = of(d -> d, plain -> number(plain).doubleValue());
    Codec<String> STRING = of(s -> s, plain -> {
        if (plain instanceof String s) {
            return s;
        }
        throw error("Not a string: " + plain);
    });

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max, v -> "Value " + v + " outside of range [" + min + ":" + max + "]");
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.validate(v -> v >= min && v <= max, v -> "Value " + v + " outside of range [" + min + ":" + max + "]");
    }

    static Codec<Double> doubleRange(double min, double max) {
        return DOUBLE.validate(v -> v >= min && v <= max, v -> "Value " + v + " outside of range [" + min + ":" + max + "]");
    }

    /** Keys are encoded by {@code keyCodec} and must encode to strings. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<K, V> e : map.entrySet()) {
                Object key = keyCodec.encode(e.getKey());
                if (!(key instanceof String s)) {
                    throw error("Map key does not encode to a string: " + key);
                }
                out.put(s, valueCodec.encode(e.getValue()));
            }
            return out;
        }, plain -> {
            Map<String, Object> in = MapCodec.asMap(plain);
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : in.entrySet()) {
                out.put(keyCodec.decode(e.getKey()), valueCodec.decode(e.getValue()));
            }
            return Collections.unmodifiableMap(out);
        });
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return element.listOf();
    }

    // ---------------------------------------------------------------- combinators

    /** Rejects decoded (and encoded) values failing the check. */
    default Codec<A> validate(java.util.function.Predicate<? super A> check, Function<? super A, String> message) {
        Codec<A> self = this;
        return of(value -> {
            if (!check.test(value)) {
                throw error(message.apply(value));
            }
            return self.encode(value);
        }, plain -> {
            A value = self.decode(plain);
            if (!check.test(value)) {
                throw error(message.apply(value));
            }
            return value;
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(value -> self.encode(from.apply(value)), plain -> to.apply(self.decode(plain)));
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return of(list -> {
            List<Object> out = new ArrayList<>(list.size());
            for (A a : list) {
                out.add(self.encode(a));
            }
            return out;
        }, plain -> {
            if (!(plain instanceof List<?> in)) {
                throw error("Not a list: " + plain);
            }
            List<A> out = new ArrayList<>(in.size());
            for (Object o : in) {
                out.add(self.decode(o));
            }
            return Collections.unmodifiableList(out);
        });
    }

    /** Tries this codec, then the alternative when this one fails to decode. Encodes with this one. */
    default Codec<A> withAlternative(Codec<? extends A> alternative) {
        Codec<A> self = this;
        return of(self::encode, plain -> {
            try {
                return self.decode(plain);
            } catch (IllegalStateException | ClassCastException first) {
                try {
                    return alternative.decode(plain);
                } catch (IllegalStateException | ClassCastException second) {
                    throw error(first.getMessage() + "; " + second.getMessage());
                }
            }
        });
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public A decode(Map<String, Object> map) {
                if (!map.containsKey(name)) {
                    throw error("No key " + name + " in " + map);
                }
                try {
                    return self.decode(map.get(name));
                } catch (IllegalStateException e) {
                    throw error(name + ": " + e.getMessage());
                }
            }

            @Override
            public void encode(A value, Map<String, Object> map) {
                map.put(name, self.encode(value));
            }
        };
    }

    /** Missing key decodes as empty; an empty value writes nothing. A present but bad value fails. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public Optional<A> decode(Map<String, Object> map) {
                Object plain = map.get(name);
                if (plain == null) {
                    return Optional.empty();
                }
                try {
                    return Optional.of(self.decode(plain));
                } catch (IllegalStateException e) {
                    throw error(name + ": " + e.getMessage());
                }
            }

            @Override
            public void encode(Optional<A> value, Map<String, Object> map) {
                value.ifPresent(v -> map.put(name, self.encode(v)));
            }
        };
    }

    /** Missing key decodes as the default; the default value is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                v -> Objects.equals(v, defaultValue) ? Optional.empty() : Optional.of(v));
    }

    /** Dispatch on a {@code "type"} key: see {@link #dispatch(String, Function, Function)}. */
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    /**
     * A codec for values of several kinds: the map holds {@code typeKey} (this codec encodes the kind,
     * e.g. a registry's {@code byNameCodec()} of MapCodecs) and the kind's own fields beside it.
     */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return of(value -> {
            A kind = type.apply(value);
            MapCodec<E> mapCodec = (MapCodec<E>) codec.apply(kind);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put(typeKey, self.encode(kind));
            mapCodec.encode(value, out);
            return out;
        }, plain -> {
            Map<String, Object> in = MapCodec.asMap(plain);
            if (!in.containsKey(typeKey)) {
                throw error("No key " + typeKey + " in " + in);
            }
            A kind = self.decode(in.get(typeKey));
            MapCodec<? extends E> mapCodec = codec.apply(kind);
            if (mapCodec == null) {
                throw error("Unknown " + typeKey + ": " + in.get(typeKey));
            }
            Map<String, Object> rest = new LinkedHashMap<>(in);
            rest.remove(typeKey);
            return mapCodec.decode(rest);
        });
    }
}
