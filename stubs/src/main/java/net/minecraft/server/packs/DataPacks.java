// Stand-in for the host (game): reading data/ and assets/ JSON from the classpath (dirs and jars) and loading tags.
package net.minecraft.server.packs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

import org.slf4j.Logger;

/**
 * Finds resources on the classpath: every directory and jar on it (java.class.path and the URLs of the
 * loading class loaders), indexed once. Reading goes through the class loader, so the first copy wins
 * ({@link #readResource}), or every copy ({@link #readAll}).
 */
public final class DataPacks {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static volatile List<String> index;

    private DataPacks() {
    }

    private static ClassLoader loader() {
        ClassLoader l = DataPacks.class.getClassLoader();
        return l != null ? l : ClassLoader.getSystemClassLoader();
    }

    // ---------------------------------------------------------------- listing

    /** Ids of {@code data/<ns>/<dir>/**.json}: namespace, and path relative to dir without ".json". */
    public static List<Identifier> list(String dir) {
        String d = trimSlashes(dir);
        Set<Identifier> out = new TreeSet<>((a, b) -> a.toString().compareTo(b.toString()));
        for (String path : index()) {
            if (!path.startsWith("data/") || !path.endsWith(".json")) {
                continue;
            }
            int nsEnd = path.indexOf('/', 5);
            if (nsEnd < 0) {
                continue;
            }
            String ns = path.substring(5, nsEnd);
            String prefix = d + "/";
            String rest = path.substring(nsEnd + 1);
            if (!rest.startsWith(prefix)) {
                continue;
            }
            String idPath = rest.substring(prefix.length(), rest.length() - ".json".length());
            Identifier id = Identifier.tryParse(ns + ":" + idPath);
            if (id != null) {
                out.add(id);
            } else {
                LOGGER.warn("Ignoring resource with an invalid id: {}", path);
            }
        }
        return new ArrayList<>(out);
    }

    /** Every indexed resource path (under data/, assets/ or standin/) starting with the prefix. */
    public static List<String> listResources(String prefix) {
        List<String> out = new ArrayList<>();
        for (String path : index()) {
            if (path.startsWith(prefix)) {
                out.add(path);
            }
        }
        return out;
    }

    /** The namespaces found under "data" or "assets". */
    public static List<String> namespaces(String top) {
        String t = trimSlashes(top) + "/";
        Set<String> out = new TreeSet<>();
        for (String path : index()) {
            if (path.startsWith(t)) {
                int end = path.indexOf('/', t.length());
                if (end > t.length()) {
                    out.add(path.substring(t.length(), end));
                }
            }
        }
        return new ArrayList<>(out);
    }

    /** The path of a data file: data/<ns>/<dir>/<path>.json. */
    public static String dataPath(String dir, Identifier id) {
        return "data/" + id.getNamespace() + "/" + trimSlashes(dir) + "/" + id.getPath() + ".json";
    }

    public static boolean exists(String resourcePath) {
        return loader().getResource(resourcePath) != null;
    }

    // ---------------------------------------------------------------- reading

    /** Reads data/<ns>/<dir>/<path>.json; throws IllegalStateException when missing or malformed. */
    public static JsonElement read(String dir, Identifier id) {
        String path = dataPath(dir, id);
        return readResource(path).orElseThrow(() -> new IllegalStateException("Missing data file " + path));
    }

    /** The first copy of a resource on the classpath, parsed as JSON. */
    public static Optional<JsonElement> readResource(String path) {
        URL url = loader().getResource(path);
        return url == null ? Optional.empty() : Optional.of(parse(url, path));
    }

    /** Every copy of a resource on the classpath, in classpath order. */
    public static List<JsonElement> readAll(String path) {
        List<JsonElement> out = new ArrayList<>();
        try {
            Enumeration<URL> urls = loader().getResources(path);
            Set<String> seen = new LinkedHashSet<>();
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (seen.add(url.toString())) {
                    out.add(parse(url, path));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private static JsonElement parse(URL url, String path) {
        try (InputStream in = url.openStream(); InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Could not read " + path + ": " + e.getMessage(), e);
        }
    }

    // ---------------------------------------------------------------- tags

    /** Loads the tags of a registry from data/<ns>/tags/<registry path>/ (e.g. "block", "worldgen/biome"). */
    public static <T> void loadTags(Registry<T> registry) {
        loadTags(registry, registry.key().location().getPath());
    }

    /** Loads the tags of every built-in registry. */
    public static void loadBuiltInTags() {
        for (Registry<?> r : BuiltInRegistries.all()) {
            loadTags(r);
        }
    }

    /**
     * Reads every {@code data/<ns>/tags/<registryDir>/**.json} ({"replace": bool, "values": [...]}, each
     * value an id, a "#tag", or {"id": ..., "required": bool}), every copy on the classpath in order, on top
     * of what is already bound in code (unless a file replaces it), resolving nested tags, and binds the
     * results. Unknown ids are skipped with a warning.
     */
    public static <T> void loadTags(Registry<T> registry, String registryDir) {
        String dir = "tags/" + trimSlashes(registryDir);
        Map<Identifier, List<Object>> raw = new LinkedHashMap<>();
        // Code-bound tags first, as their entries.
        registry.getTagNames().forEach(tag -> {
            List<Object> entries = new ArrayList<>();
            for (Holder<T> h : registry.getTagOrEmpty(tag)) {
                h.unwrapKey().ifPresent(k -> entries.add(new Entry(k.location(), false, true)));
            }
            raw.put(tag.location(), entries);
        });
        for (Identifier id : list(dir)) {
            for (JsonElement json : readAll(dataPath(dir, id))) {
                JsonObject o = json.getAsJsonObject();
                boolean replace = o.has("replace") && o.get("replace").getAsBoolean();
                List<Object> entries = replace ? new ArrayList<>() : raw.getOrDefault(id, new ArrayList<>());
                if (o.has("values")) {
                    for (JsonElement v : o.getAsJsonArray("values")) {
                        String text;
                        boolean required = true;
                        if (v.isJsonObject()) {
                            text = v.getAsJsonObject().get("id").getAsString();
                            if (v.getAsJsonObject().has("required")) {
                                required = v.getAsJsonObject().get("required").getAsBoolean();
                            }
                        } else {
                            text = v.getAsString();
                        }
                        boolean isTag = text.startsWith("#");
                        entries.add(new Entry(Identifier.parse(isTag ? text.substring(1) : text), isTag ? true : false,
                                required).withTag(isTag));
                    }
                }
                raw.put(id, entries);
            }
        }
        Map<Identifier, List<Holder<T>>> resolved = new LinkedHashMap<>();
        for (Identifier id : raw.keySet()) {
            resolve(registry, id, raw, resolved, new LinkedHashSet<>());
        }
        for (Map.Entry<Identifier, List<Holder<T>>> e : resolved.entrySet()) {
            registry.bindTag(TagKey.create(registry.key(), e.getKey()), e.getValue());
        }
    }

    private record Entry(Identifier id, boolean tag, boolean required) {
        Entry withTag(boolean isTag) {
            return new Entry(id, isTag, required);
        }
    }

    private static <T> List<Holder<T>> resolve(Registry<T> registry, Identifier tagId, Map<Identifier, List<Object>> raw,
            Map<Identifier, List<Holder<T>>> resolved, Set<Identifier> visiting) {
        List<Holder<T>> done = resolved.get(tagId);
        if (done != null) {
            return done;
        }
        if (!visiting.add(tagId)) {
            throw new IllegalStateException("Tag cycle through #" + tagId + " in " + registry.key().location());
        }
        List<Holder<T>> out = new ArrayList<>();
        for (Object o : raw.getOrDefault(tagId, List.of())) {
            Entry e = (Entry) o;
            if (e.tag()) {
                if (!raw.containsKey(e.id())) {
                    if (e.required()) {
                        LOGGER.warn("Tag #{} in {} refers to missing tag #{}", tagId, registry.key().location(), e.id());
                    }
                    continue;
                }
                for (Holder<T> h : resolve(registry, e.id(), raw, resolved, visiting)) {
                    if (!out.contains(h)) {
                        out.add(h);
                    }
                }
            } else {
                Optional<Holder.Reference<T>> ref = registry.get(e.id());
                if (ref.isEmpty()) {
                    if (e.required()) {
                        LOGGER.warn("Tag #{} in {} refers to missing element {}", tagId, registry.key().location(), e.id());
                    }
                    continue;
                }
                if (!out.contains(ref.get())) {
                    out.add(ref.get());
                }
            }
        }
        visiting.remove(tagId);
        List<Holder<T>> result = Collections.unmodifiableList(out);
        resolved.put(tagId, result);
        return result;
    }

    // ---------------------------------------------------------------- classpath index

    /** Forgets the index so the next call scans the classpath again. */
    public static void rescan() {
        index = null;
    }

    private static List<String> index() {
        List<String> i = index;
        if (i == null) {
            synchronized (DataPacks.class) {
                if (index == null) {
                    index = scan();
                }
                i = index;
            }
        }
        return i;
    }

    private static List<String> scan() {
        Set<Path> roots = new LinkedHashSet<>();
        String cp = System.getProperty("java.class.path", "");
        for (String entry : cp.split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                roots.add(Paths.get(entry).toAbsolutePath().normalize());
            }
        }
        for (ClassLoader l = loader(); l != null; l = l.getParent()) {
            if (l instanceof URLClassLoader u) {
                for (URL url : u.getURLs()) {
                    toPath(url).ifPresent(roots::add);
                }
            }
        }
        for (String marker : List.of("data", "assets", "META-INF/neoforge.mods.toml")) {
            try {
                Enumeration<URL> urls = loader().getResources(marker);
                while (urls.hasMoreElements()) {
                    rootOf(urls.nextElement(), marker).ifPresent(roots::add);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // A manifest-only jar (as test runners use) names the real classpath in its Class-Path.
        for (Path root : List.copyOf(roots)) {
            if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                roots.addAll(manifestClassPath(root));
            }
        }
        Set<String> paths = new LinkedHashSet<>();
        for (Path root : roots) {
            if (Files.isDirectory(root)) {
                try (Stream<Path> walk = Files.walk(root)) {
                    walk.filter(Files::isRegularFile).forEach(p -> {
                        String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                        if (indexed(rel)) {
                            paths.add(rel);
                        }
                    });
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry e = entries.nextElement();
                        if (!e.isDirectory() && indexed(e.getName())) {
                            paths.add(e.getName());
                        }
                    }
                } catch (IOException e) {
                    LOGGER.warn("Could not read jar {}: {}", root, e.getMessage());
                }
            }
        }
        return List.copyOf(paths);
    }

    private static boolean indexed(String path) {
        return path.startsWith("data/") || path.startsWith("assets/") || path.startsWith("standin/");
    }

    private static List<Path> manifestClassPath(Path jarPath) {
        List<Path> out = new ArrayList<>();
        try (JarFile jar = new JarFile(jarPath.toFile())) {
            java.util.jar.Manifest manifest = jar.getManifest();
            String cp = manifest == null ? null : manifest.getMainAttributes().getValue("Class-Path");
            if (cp == null) {
                return out;
            }
            URL base = jarPath.toUri().toURL();
            for (String entry : cp.trim().split("\\s+")) {
                if (!entry.isEmpty()) {
                    toPath(new URL(base, entry)).ifPresent(out::add);
                }
            }
        } catch (IOException e) {
            LOGGER.warn("Could not read the manifest of {}: {}", jarPath, e.getMessage());
        }
        return out;
    }

    private static Optional<Path> toPath(URL url) {
        if (!"file".equals(url.getProtocol())) {
            return Optional.empty();
        }
        try {
            return Optional.of(Paths.get(url.toURI()).toAbsolutePath().normalize());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return Optional.of(Paths.get(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)));
        }
    }

    private static Optional<Path> rootOf(URL url, String marker) {
        String s = url.toString();
        if (s.startsWith("jar:")) {
            int bang = s.indexOf("!/");
            if (bang < 0) {
                return Optional.empty();
            }
            try {
                return toPath(new URL(s.substring(4, bang)));
            } catch (IOException e) {
                return Optional.empty();
            }
        }
        return toPath(url).map(p -> {
            Path r = p;
            for (int i = 0; i < marker.split("/").length; i++) {
                r = r.getParent();
            }
            return r;
        });
    }

    private static String trimSlashes(String s) {
        String r = s;
        while (r.startsWith("/")) {
            r = r.substring(1);
        }
        while (r.endsWith("/")) {
            r = r.substring(0, r.length() - 1);
        }
        return r;
    }
}
