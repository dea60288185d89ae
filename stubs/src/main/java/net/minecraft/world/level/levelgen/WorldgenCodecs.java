// Stand-in for the host (game): small helpers the stand-in's worldgen codecs share (plain-value codecs, "type" dispatch, registry references).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;

public final class WorldgenCodecs {
    /** The registry access being filled while datapack entries are decoded (references resolve through it). */
    private static final ThreadLocal<RegistryAccess> LOADING = new ThreadLocal<>();

    private WorldgenCodecs() {
    }

    /** Runs the loading step with {@code access} as the access that references in decoded data resolve through. */
    public static void withLoading(RegistryAccess access, Runnable body) {
        RegistryAccess previous = LOADING.get();
        LOADING.set(access);
        try {
            body.run();
        } finally {
            LOADING.set(previous);
        }
    }

    /** The access data is being loaded into, or null outside loading. */
    public static RegistryAccess loading() {
        return LOADING.get();
    }

    /** A codec from two plain functions. */
    public static <A> Codec<A> of(Function<Object, A> decode, Function<A, Object> encode) {
        return new Codec<>() {
            @Override
            public A decode(Object plain) {
                return decode.apply(plain);
            }

            @Override
            public Object encode(A value) {
                return encode.apply(value);
            }
        };
    }

    /**
     * A codec of maps {"type": id, ...fields} whose type names a map codec in {@code types}.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Codec<T> dispatch(String what, Registry<? extends MapCodec<? extends T>> types,
            Function<T, MapCodec<? extends T>> codecOf) {
        return of(plain -> (T) decodeDispatched(what, (Registry) types, plain), (T value) -> {
            MapCodec codec = codecOf.apply(value);
            Identifier type = ((Registry) types).getKey(codec);
            if (type == null) {
                throw new IllegalStateException("Unregistered " + what + " type for " + value);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("type", type.toString());
            codec.encode(value, out);
            return out;
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T decodeDispatched(String what, Registry<MapCodec<? extends T>> types, Object plain) {
        Map<String, Object> map = map(plain, what);
        Object type = map.get("type");
        if (!(type instanceof String typeName)) {
            throw new IllegalStateException("Missing \"type\" in " + what + ": " + plain);
        }
        MapCodec codec = types.getValue(Identifier.parse(typeName));
        if (codec == null) {
            throw new IllegalStateException("Unknown " + what + " type: " + typeName);
        }
        Map<String, Object> fields = new LinkedHashMap<>(map);
        fields.remove("type");
        return (T) codec.decode(fields);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> map(Object plain, String what) {
        if (!(plain instanceof Map<?, ?> map)) {
            throw new IllegalStateException("Not a map for " + what + ": " + plain);
        }
        return (Map<String, Object>) map;
    }

    public static List<Object> list(Object plain, String what) {
        if (plain instanceof List<?> list) {
            return new ArrayList<>(list);
        }
        throw new IllegalStateException("Not a list for " + what + ": " + plain);
    }

    /** A list, or a single value taken as a one-element list. */
    public static List<Object> listOrOne(Object plain) {
        if (plain instanceof List<?> list) {
            return new ArrayList<>(list);
        }
        List<Object> one = new ArrayList<>();
        one.add(plain);
        return one;
    }

    public static Object required(Map<String, Object> map, String key, String what) {
        Object value = map.get(key);
        if (value == null) {
            throw new IllegalStateException("Missing field \"" + key + "\" in " + what);
        }
        return value;
    }

    public static int getInt(Map<String, Object> map, String key, int fallback) {
        Object value = map.get(key);
        if (value == null) {
            return fallback;
        }
        if (value instanceof Number number) {
            return number.intValue();
        }
        throw new IllegalStateException("Not a number: \"" + key + "\" = " + value);
    }

    public static double getDouble(Map<String, Object> map, String key, double fallback) {
        Object value = map.get(key);
        if (value == null) {
            return fallback;
        }
        if (value instanceof Number number) {
            return number.doubleValue();
        }
        throw new IllegalStateException("Not a number: \"" + key + "\" = " + value);
    }

    public static boolean getBool(Map<String, Object> map, String key, boolean fallback) {
        Object value = map.get(key);
        if (value == null) {
            return fallback;
        }
        if (value instanceof Boolean bool) {
            return bool;
        }
        throw new IllegalStateException("Not a boolean: \"" + key + "\" = " + value);
    }

    public static String getString(Map<String, Object> map, String key, String what) {
        Object value = required(map, key, what);
        if (value instanceof String string) {
            return string;
        }
        throw new IllegalStateException("Not a string: \"" + key + "\" = " + value + " in " + what);
    }

    /** A map codec from two plain functions over the fields map. */
    public static <A> MapCodec<A> mapOf(Function<Map<String, Object>, A> decode, java.util.function.BiConsumer<A, Map<String, Object>> encode) {
        return new MapCodec<>() {
            @Override
            public A decode(Map<String, Object> fields) {
                return decode.apply(fields);
            }

            @Override
            public void encode(A value, Map<String, Object> out) {
                encode.accept(value, out);
            }
        };
    }
}
