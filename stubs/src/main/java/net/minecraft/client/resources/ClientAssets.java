// Stand-in for the host (game client): finds client asset files (assets/<ns>/...) on the classpath and fails loudly when one is missing; the game's own (minecraft) assets ship with the game and count as present.
package net.minecraft.client.resources;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public final class ClientAssets {
	private ClientAssets() {
	}

	private static @Nullable URL find(Identifier id, String prefix, String suffix) {
		return ClientAssets.class.getClassLoader().getResource("assets/" + id.getNamespace() + "/" + prefix + id.getPath() + suffix);
	}

	/** Fails unless assets/<ns>/<prefix><path><suffix> exists (the game's own files pass). */
	public static void require(Identifier id, String prefix, String suffix, String what) {
		if (!id.getNamespace().equals("minecraft") && find(id, prefix, suffix) == null) {
			throw new IllegalStateException("Missing " + what + " " + id + ": no assets/" + id.getNamespace() + "/"
					+ prefix + id.getPath() + suffix);
		}
	}

	/** A shader stage: assets/<ns>/shaders/<path>.vsh or .fsh. */
	public static void requireShader(Identifier shader, String extension) {
		require(shader, "shaders/", "." + extension, "shader");
	}

	/** A texture named by its full path, e.g. ns:textures/entity/x.png. */
	public static void requireTexture(Identifier texture) {
		require(texture, "", "", "texture");
	}

	/** Reads assets/<ns>/<prefix><path><suffix> as JSON, failing loudly when missing or malformed. */
	public static JsonElement readJson(Identifier id, String prefix, String suffix) {
		require(id, prefix, suffix, "file");
		try (Reader in = new InputStreamReader(find(id, prefix, suffix).openStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + prefix + id.getPath() + suffix + " of " + id.getNamespace() + ": " + e, e);
		}
	}
}
