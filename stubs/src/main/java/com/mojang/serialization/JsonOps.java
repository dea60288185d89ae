// Stand-in for the host (Mojang library): converts Gson JSON trees to and from the plain values codecs use.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain values: {@code Map<String,Object>} (LinkedHashMap, key order kept), {@code List<Object>},
 * {@code Number} (Integer or Long for whole numbers, Double otherwise), {@code String}, {@code Boolean}.
 * JSON null becomes Java null.
 */
public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    public static Object toPlain(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                map.put(e.getKey(), toPlain(e.getValue()));
            }
            return map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) {
                list.add(toPlain(e));
            }
            return list;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isString()) {
            return p.getAsString();
        }
        return number(p.getAsString());
    }

    private static Number number(String text) {
        if (!text.contains(".") && !text.contains("e") && !text.contains("E")) {
            try {
                long l = Long.parseLong(text);
                if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                    return (int) l;
                }
                return l;
            } catch (NumberFormatException e) {
                return Double.parseDouble(text);
            }
        }
        return Double.parseDouble(text);
    }

    public static JsonElement toJson(Object plain) {
        if (plain == null) {
            return JsonNull.INSTANCE;
        }
        if (plain instanceof JsonElement j) {
            return j;
        }
        if (plain instanceof Map<?, ?> map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                o.add(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return o;
        }
        if (plain instanceof Iterable<?> list) {
            JsonArray a = new JsonArray();
            for (Object v : list) {
                a.add(toJson(v));
            }
            return a;
        }
        if (plain instanceof Number n) {
            return new JsonPrimitive(n);
        }
        if (plain instanceof Boolean b) {
            return new JsonPrimitive(b);
        }
        if (plain instanceof String s) {
            return new JsonPrimitive(s);
        }
        if (plain instanceof Character c) {
            return new JsonPrimitive(c);
        }
        throw new IllegalStateException("Not a plain value: " + plain + " (" + plain.getClass().getName() + ")");
    }

    /** Decodes JSON with a codec. */
    public static <A> A decode(Codec<A> codec, JsonElement json) {
        return codec.decode(toPlain(json));
    }

    /** Encodes to JSON with a codec. */
    public static <A> JsonElement encode(Codec<A> codec, A value) {
        return toJson(codec.encode(value));
    }
}
