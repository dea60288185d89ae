// Stand-in for the host (game client): finds client asset files (shaders, textures, particle definitions) under assets/ on the classpath and fails loudly when one is missing.
package net.minecraft.client.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Client resources: {@code assets/<namespace>/<path>} on the classpath. The game's own assets
 * (namespace {@code minecraft}) ship with the game, not with this stand-in, so they are taken as
 * present; every other namespace's files must really exist.
 */
public final class ClientAssets {
    private ClientAssets() {
    }

    public static String path(Identifier id, String prefix, String suffix) {
        return "assets/" + id.getNamespace() + "/" + prefix + id.getPath() + suffix;
    }

    public static boolean isGameOwn(Identifier id) {
        return "minecraft".equals(id.getNamespace());
    }

    public static @Nullable URL find(String path) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader == null ? null : loader.getResource(path);
        if (url == null) {
            url = ClientAssets.class.getClassLoader().getResource(path);
        }
        return url;
    }

    public static boolean exists(String path) {
        return find(path) != null;
    }

    /** Fails unless {@code assets/<ns>/<prefix><path><suffix>} exists (game-own files pass). */
    public static void require(Identifier id, String prefix, String suffix, String what) {
        if (isGameOwn(id)) {
            return;
        }
        String path = path(id, prefix, suffix);
        if (!exists(path)) {
            throw new IllegalStateException("Missing " + what + " " + id + ": no " + path + " on the classpath");
        }
    }

    /** A shader stage: {@code assets/<ns>/shaders/<path>.<vsh|fsh>}. */
    public static void requireShader(Identifier shader, String extension) {
        require(shader, "shaders/", "." + extension, extension.equals("vsh") ? "vertex shader" : "fragment shader");
    }

    /** A texture named by its full path, e.g. {@code ns:textures/entity/x.png}. */
    public static void requireTexture(Identifier texture) {
        require(texture, "", "", "texture");
    }

    /** Reads a JSON file, failing loudly when it is missing or malformed. */
    public static JsonElement readJson(String path) {
        URL url = find(path);
        if (url == null) {
            throw new IllegalStateException("Missing " + path + " on the classpath");
        }
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read " + path + ": " + e.getMessage(), e);
        }
    }
}
