// Stand-in for the host (game): Language, English texts from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.DataPacks;

public final class Language {
	private static Language instance;
	private final Map<String, String> texts = new HashMap<>();

	public static synchronized Language getInstance() {
		if (instance == null) {
			instance = new Language();
			for (String ns : DataPacks.namespaces("assets")) {
				DataPacks.readResource("assets/" + ns + "/lang/en_us.json")
						.ifPresent(j -> j.getAsJsonObject().entrySet().forEach(e -> instance.texts.put(e.getKey(), e.getValue().getAsString())));
			}
		}
		return instance;
	}

	/** The text, or the key itself when missing. */
	public String getOrDefault(String key) {
		return texts.getOrDefault(key, key);
	}
}
