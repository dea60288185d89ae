// Stand-in for the host (Mojang library): converts Gson JSON trees to and from plain values.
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

/** Whole JSON numbers become Integer (or Long), others Double; JSON null is null. */
public final class JsonOps {
	public static Object toPlain(JsonElement json) {
		if (json == null || json.isJsonNull()) {
			return null;
		}
		if (json.isJsonObject()) {
			Map<String, Object> map = new LinkedHashMap<>();
			json.getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), toPlain(e.getValue())));
			return map;
		}
		if (json.isJsonArray()) {
			List<Object> list = new ArrayList<>();
			json.getAsJsonArray().forEach(e -> list.add(toPlain(e)));
			return list;
		}
		JsonPrimitive p = json.getAsJsonPrimitive();
		if (!p.isNumber()) {
			return p.isBoolean() ? p.getAsBoolean() : p.getAsString();
		}
		// DataFixerUpper's JsonOps returns the Gson primitive's own Number; this stub picks
		// Integer or Long for whole numbers of up to 18 digits and Double otherwise.
		String t = p.getAsString();
		if (t.matches("-?\\d{1,18}")) {
			long l = Long.parseLong(t);
			return l == (int) l ? (Object) (int) l : (Object) l;
		}
		return Double.parseDouble(t);
	}

	public static JsonElement toJson(Object plain) {
		if (plain == null) {
			return JsonNull.INSTANCE;
		}
		if (plain instanceof Map<?, ?> map) {
			JsonObject o = new JsonObject();
			map.forEach((k, v) -> o.add(String.valueOf(k), toJson(v)));
			return o;
		}
		if (plain instanceof List<?> list) {
			JsonArray a = new JsonArray();
			list.forEach(v -> a.add(toJson(v)));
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
		throw new IllegalStateException("Not a plain value: " + plain);
	}
}
