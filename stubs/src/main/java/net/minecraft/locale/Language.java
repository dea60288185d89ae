// Stand-in for the host (game): Language, English texts from assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.packs.DataPacks;

public final class Language {
    private static volatile Language instance;

    private final Map<String, String> texts;

    private Language(Map<String, String> texts) {
        this.texts = Collections.unmodifiableMap(texts);
    }

    /** Loaded once from every assets/<ns>/lang/en_us.json found on the classpath. */
    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    instance = load();
                }
                l = instance;
            }
        }
        return l;
    }

    /** Forgets the loaded texts so the next use reads them again. */
    public static void reload() {
        instance = null;
    }

    private static Language load() {
        Map<String, String> texts = new LinkedHashMap<>();
        for (String ns : DataPacks.namespaces("assets")) {
            DataPacks.readResource("assets/" + ns + "/lang/en_us.json").ifPresent(json -> {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    texts.put(e.getKey(), e.getValue().getAsString());
                }
            });
        }
        return new Language(texts);
    }

    public boolean has(String key) {
        return texts.containsKey(key);
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return texts.getOrDefault(key, fallback);
    }

    public Map<String, String> texts() {
        return texts;
    }
}
