// Stand-in for the host (Mojang library): MapCodec, a codec for some fields of a plain map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/** Reads and writes some keys of a plain {@code Map<String,Object>}. */
public abstract class MapCodec<A> {
    public abstract A decode(Map<String, Object> map);

    public abstract void encode(A value, Map<String, Object> map);

    /** A codec whose plain form is a map. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return Codec.of(value -> {
            Map<String, Object> out = new LinkedHashMap<>();
            self.encode(value, out);
            return out;
        }, plain -> self.decode(asMap(plain)));
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public S decode(Map<String, Object> map) {
                return to.apply(self.decode(map));
            }

            @Override
            public void encode(S value, Map<String, Object> map) {
                self.encode(from.apply(value), map);
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    /** The field nested under {@code name} as a map. */
    public MapCodec<A> fieldOf(String name) {
        return codec().fieldOf(name);
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public A decode(Map<String, Object> map) {
                return value.get();
            }

            @Override
            public void encode(A a, Map<String, Object> map) {
            }
        };
    }

    public static <A> MapCodec<A> unit(A value) {
        return unit(() -> value);
    }

    /** Wraps a codec whose plain form is a map as a MapCodec (its keys merged into the outer map). */
    public static <A> MapCodec<A> assumeMapUnsafe(Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public A decode(Map<String, Object> map) {
                return codec.decode(map);
            }

            @Override
            public void encode(A value, Map<String, Object> map) {
                map.putAll(asMap(codec.encode(value)));
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> asMap(Object plain) {
        if (plain instanceof Map<?, ?> m) {
            return (Map<String, Object>) m;
        }
        throw new IllegalStateException("Not a map: " + plain);
    }
}
