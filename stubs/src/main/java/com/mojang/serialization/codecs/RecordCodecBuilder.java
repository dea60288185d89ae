// Stand-in for the host (Mojang library): RecordCodecBuilder, building record codecs from fields with getters.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record: the field's map codec and the getter that reads it from the record. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    F read(Map<String, Object> map) {
        return field.decode(map);
    }

    void write(O record, Map<String, Object> map) {
        field.encode(getter.apply(record), map);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private static <O> MapCodec<O> build(java.util.function.Function<Map<String, Object>, O> decode,
            java.util.List<RecordCodecBuilder<O, ?>> fields) {
        return new MapCodec<>() {
            @Override
            public O decode(Map<String, Object> map) {
                return decode.apply(map);
            }

            @Override
            public void encode(O value, Map<String, Object> map) {
                for (RecordCodecBuilder<O, ?> f : fields) {
                    f.write(value, map);
                }
            }
        };
    }

    /** The lambda parameter of {@link #create}: groups fields into products. */
    public static final class Instance<O> {
        Instance() {
        }

        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> b1) {
            return new P1<>(b1);
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2) {
            return new P2<>(b1, b2);
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2,
                RecordCodecBuilder<O, F3> b3) {
            return new P3<>(b1, b2, b3);
        }

        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> b1,
                RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4) {
            return new P4<>(b1, b2, b3, b4);
        }

        public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> b1,
                RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4,
                RecordCodecBuilder<O, F5> b5) {
            return new P5<>(b1, b2, b3, b4, b5);
        }

        public <F1, F2, F3, F4, F5, F6> P6<O, F1, F2, F3, F4, F5, F6> group(RecordCodecBuilder<O, F1> b1,
                RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4,
                RecordCodecBuilder<O, F5> b5, RecordCodecBuilder<O, F6> b6) {
            return new P6<>(b1, b2, b3, b4, b5, b6);
        }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> b1) {
        public MapCodec<O> apply(Instance<O> instance, Function<? super F1, ? extends O> f) {
            return build(m -> f.apply(b1.read(m)), java.util.List.of(b1));
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2) {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<? super F1, ? super F2, ? extends O> f) {
            return build(m -> f.apply(b1.read(m), b2.read(m)), java.util.List.of(b1, b2));
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2,
            RecordCodecBuilder<O, F3> b3) {
        public MapCodec<O> apply(Instance<O> instance, Function3<? super F1, ? super F2, ? super F3, ? extends O> f) {
            return build(m -> f.apply(b1.read(m), b2.read(m), b3.read(m)), java.util.List.of(b1, b2, b3));
        }
    }

    public record P4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2,
            RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4) {
        public MapCodec<O> apply(Instance<O> instance,
                Function4<? super F1, ? super F2, ? super F3, ? super F4, ? extends O> f) {
            return build(m -> f.apply(b1.read(m), b2.read(m), b3.read(m), b4.read(m)),
                    java.util.List.of(b1, b2, b3, b4));
        }
    }

    public record P5<O, F1, F2, F3, F4, F5>(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2,
            RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4, RecordCodecBuilder<O, F5> b5) {
        public MapCodec<O> apply(Instance<O> instance,
                Function5<? super F1, ? super F2, ? super F3, ? super F4, ? super F5, ? extends O> f) {
            return build(m -> f.apply(b1.read(m), b2.read(m), b3.read(m), b4.read(m), b5.read(m)),
                    java.util.List.of(b1, b2, b3, b4, b5));
        }
    }

    public record P6<O, F1, F2, F3, F4, F5, F6>(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2,
            RecordCodecBuilder<O, F3> b3, RecordCodecBuilder<O, F4> b4, RecordCodecBuilder<O, F5> b5,
            RecordCodecBuilder<O, F6> b6) {
        public MapCodec<O> apply(Instance<O> instance,
                Function6<? super F1, ? super F2, ? super F3, ? super F4, ? super F5, ? super F6, ? extends O> f) {
            return build(m -> f.apply(b1.read(m), b2.read(m), b3.read(m), b4.read(m), b5.read(m), b6.read(m)),
                    java.util.List.of(b1, b2, b3, b4, b5, b6));
        }
    }
}
