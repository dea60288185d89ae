// Stand-in for the host (game): reads data/ and assets/ JSON from the classpath (dirs and jars) and loads tags.
package net.minecraft.server.packs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DataPacks {
	private static final Logger LOGGER = LoggerFactory.getLogger(DataPacks.class);
	private static Set<String> index;

	private static ClassLoader loader() {
		return DataPacks.class.getClassLoader();
	}

	/** Every resource path under data/ and assets/ on the classpath (scanned once). */
	private static synchronized Set<String> index() {
		if (index == null) {
			index = new TreeSet<>();
			try {
				for (String top : List.of("data", "assets")) {
					for (URL url : Collections.list(loader().getResources(top))) {
						if (url.getProtocol().equals("jar")) {
							JarURLConnection c = (JarURLConnection) url.openConnection();
							c.setUseCaches(false);
							try (JarFile jar = c.getJarFile()) {
								jar.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(top + "/")).forEach(e -> index.add(e.getName()));
							}
						} else {
							Path root = Paths.get(url.toURI());
							try (Stream<Path> walk = Files.walk(root)) {
								walk.filter(Files::isRegularFile).forEach(p -> index.add(top + "/" + root.relativize(p).toString().replace('\\', '/')));
							}
						}
					}
				}
			} catch (IOException | java.net.URISyntaxException e) {
				throw new IllegalStateException("Could not scan the classpath", e);
			}
		}
		return index;
	}

	/** Ids of data/<ns>/<dir>/**.json: the namespace, and the path below dir without ".json". */
	public static List<Identifier> list(String dir) {
		List<Identifier> out = new ArrayList<>();
		for (String path : index()) {
			String[] p = path.split("/", 3);
			if (p[0].equals("data") && p.length == 3 && p[2].startsWith(dir + "/") && path.endsWith(".json")) {
				out.add(Identifier.fromNamespaceAndPath(p[1], p[2].substring(dir.length() + 1, p[2].length() - 5)));
			}
		}
		return out;
	}

	/** The namespaces under "data" or "assets". */
	public static List<String> namespaces(String top) {
		return index().stream().map(p -> p.split("/")).filter(p -> p[0].equals(top) && p.length > 2).map(p -> p[1]).distinct().toList();
	}

	public static String dataPath(String dir, Identifier id) {
		return "data/" + id.getNamespace() + "/" + dir + "/" + id.getPath() + ".json";
	}

	/** Reads data/<ns>/<dir>/<path>.json; throws IllegalStateException when missing. */
	public static JsonElement read(String dir, Identifier id) {
		return readResource(dataPath(dir, id)).orElseThrow(() -> new IllegalStateException("Missing " + dataPath(dir, id)));
	}

	/** The first copy of a resource on the classpath, as JSON. */
	public static Optional<JsonElement> readResource(String path) {
		return Optional.ofNullable(loader().getResource(path)).map(DataPacks::parse);
	}

	private static JsonElement parse(URL url) {
		try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void loadBuiltInTags() {
		BuiltInRegistries.all().forEach(r -> loadTags(r, r.key().location().getPath()));
	}

	/**
	 * Reads every copy of data/<ns>/tags/<registryDir>/**.json ({"replace", "values": [id | "#tag" | {"id", "required"}]})
	 * on top of the tags bound in code (unless replaced), resolves nested tags and binds the results.
	 * Unknown ids are skipped (with a warning unless "required": false).
	 */
	public static <T> void loadTags(Registry<T> registry, String registryDir) {
		String dir = "tags/" + registryDir;
		Map<Identifier, List<String>> raw = new LinkedHashMap<>();
		registry.getTagNames().forEach(t -> raw.put(t.location(), new ArrayList<>(
				registry.getTagOrEmpty(t).stream().map(h -> h.unwrapKey().orElseThrow().location().toString()).toList())));
		for (Identifier id : list(dir)) {
			try {
				for (URL url : Collections.list(loader().getResources(dataPath(dir, id)))) {
					JsonObject o = parse(url).getAsJsonObject();
					List<String> entries = o.has("replace") && o.get("replace").getAsBoolean() ? new ArrayList<>()
							: raw.getOrDefault(id, new ArrayList<>());
					for (JsonElement v : o.getAsJsonArray("values")) {
						JsonObject e = v.isJsonObject() ? v.getAsJsonObject() : null;
						entries.add(e == null ? v.getAsString() : (e.has("required") && !e.get("required").getAsBoolean() ? "?" : "") + e.get("id").getAsString());
					}
					raw.put(id, entries);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		Map<Identifier, List<Holder<T>>> done = new HashMap<>();
		raw.keySet().forEach(id -> registry.bindTag(TagKey.create(registry.key(), id), resolve(registry, id, raw, done, new ArrayList<>())));
	}

	private static <T> List<Holder<T>> resolve(Registry<T> registry, Identifier tag, Map<Identifier, List<String>> raw,
			Map<Identifier, List<Holder<T>>> done, List<Identifier> visiting) {
		if (done.containsKey(tag)) {
			return done.get(tag);
		}
		if (visiting.contains(tag)) {
			throw new IllegalStateException("Tag cycle through #" + tag);
		}
		visiting.add(tag);
		List<Holder<T>> out = new ArrayList<>();
		for (String entry : raw.get(tag)) {
			boolean optional = entry.startsWith("?");
			String text = optional ? entry.substring(1) : entry;
			Identifier id = Identifier.parse(text.replace("#", ""));
			List<? extends Holder<T>> found = text.startsWith("#") ? (raw.containsKey(id) ? resolve(registry, id, raw, done, visiting) : null)
					: registry.get(id).map(List::of).orElse(null);
			if (found == null && !optional) {
				// A missing required entry only warns and is skipped here; the game drops the
				// whole tag with an error.
				LOGGER.warn("Tag #{} in {} names missing {}", tag, registry.key().location(), text);
			}
			(found == null ? List.<Holder<T>>of() : found).stream().filter(h -> !out.contains(h)).forEach(out::add);
		}
		done.put(tag, List.copyOf(out));
		return done.get(tag);
	}
}
