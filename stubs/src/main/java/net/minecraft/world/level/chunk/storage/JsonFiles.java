// Stand-in for the host (game): the world folder's JSON files, plain values through Gson.
package net.minecraft.world.level.chunk.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import org.jspecify.annotations.Nullable;

public final class JsonFiles {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public static void write(Path file, Object plain) {
		try {
			Files.createDirectories(file.getParent());
			Files.writeString(file, GSON.toJson(JsonOps.toJson(plain)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The file's JSON as a plain value; null when there is no such file. */
	public static @Nullable Object read(Path file) {
		try {
			return Files.isRegularFile(file) ? JsonOps.toPlain(JsonParser.parseString(Files.readString(file))) : null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private JsonFiles() {
	}
}
