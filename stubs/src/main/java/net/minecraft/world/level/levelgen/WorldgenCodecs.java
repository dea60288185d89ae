// Stand-in for the host (game): helpers of the stand-in's worldgen codecs (decode-only data codecs, "type" dispatch, the registries being loaded).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class WorldgenCodecs {
	private static final ThreadLocal<RegistryAccess> LOADING = new ThreadLocal<>();

	private WorldgenCodecs() {
	}

	/** Runs the body with {@code access} as the registries that ids in decoded data resolve in. */
	public static void withLoading(RegistryAccess access, Runnable body) {
		RegistryAccess previous = LOADING.get();
		LOADING.set(access);
		try {
			body.run();
		} finally {
			LOADING.set(previous);
		}
	}

	/** A registry of the access being loaded. */
	public static <T> Registry<T> loading(ResourceKey<? extends Registry<T>> key) {
		RegistryAccess access = LOADING.get();
		if (access == null) {
			throw new IllegalStateException("Worldgen data refers to " + key.location() + " entries outside of loading");
		}
		return access.lookupOrThrow(key);
	}

	/** The holder of an id in a registry being loaded (it must be loaded already). */
	public static <T> Holder<T> holder(ResourceKey<? extends Registry<T>> key, Object id) {
		if (!(id instanceof String s)) {
			throw new IllegalStateException("Expected an id of " + key.location() + ": " + id);
		}
		return loading(key).getOrThrow(ResourceKey.create(key, Identifier.parse(s)));
	}

	/** A codec for data that is read, never written. */
	public static <A> Codec<A> decoder(Function<Object, A> decode) {
		return Codec.of(value -> {
			throw new IllegalStateException("Worldgen data is not encoded: " + value);
		}, decode::apply);
	}

	/** A map codec for data that is read, never written. */
	public static <A> MapCodec<A> mapDecoder(Function<Map<String, Object>, A> decode) {
		return new MapCodec<>() {
			@Override
			public A decode(Map<String, Object> fields) {
				return decode.apply(fields);
			}

			@Override
			public void encode(A value, Map<String, Object> out) {
				throw new IllegalStateException("Worldgen data is not encoded: " + value);
			}
		};
	}

	/** Decodes {"type": id, ...} with the map codec the type names in {@code types}. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <T> T dispatch(String what, Registry<? extends MapCodec<? extends T>> types, Object plain) {
		Map<String, Object> fields = new LinkedHashMap<>(map(plain, what));
		String type = string(fields, "type", what);
		MapCodec codec = (MapCodec) ((Registry) types).getValue(Identifier.parse(type));
		if (codec == null) {
			throw new IllegalStateException("Unknown " + what + " type: " + type);
		}
		fields.remove("type");
		return (T) codec.decode(fields);
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> map(Object plain, String what) {
		if (plain instanceof Map<?, ?> map) {
			return (Map<String, Object>) map;
		}
		throw new IllegalStateException("Not a map for " + what + ": " + plain);
	}

	/** A list, or a single value as a one-element list, each element decoded. */
	public static <A> List<A> list(Object plain, Codec<A> codec) {
		List<A> out = new ArrayList<>();
		for (Object element : plain instanceof List<?> list ? list : List.of(plain)) {
			out.add(codec.decode(element));
		}
		return out;
	}

	public static Object required(Map<String, Object> map, String key, String what) {
		Object value = map.get(key);
		if (value == null) {
			throw new IllegalStateException("Missing field \"" + key + "\" in " + what);
		}
		return value;
	}

	public static double number(Map<String, Object> map, String key, double fallback) {
		Object value = map.getOrDefault(key, fallback);
		if (value instanceof Number number) {
			return number.doubleValue();
		}
		throw new IllegalStateException("Not a number: \"" + key + "\" = " + value);
	}

	public static int integer(Map<String, Object> map, String key, int fallback) {
		return (int) number(map, key, fallback);
	}

	public static String string(Map<String, Object> map, String key, String what) {
		if (required(map, key, what) instanceof String s) {
			return s;
		}
		throw new IllegalStateException("Not a string: \"" + key + "\" in " + what);
	}
}
