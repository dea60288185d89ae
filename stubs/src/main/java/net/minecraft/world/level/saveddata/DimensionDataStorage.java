// Stand-in for the host (game): a level's saved data, one per type, kept in <folder>/<namespace>/<path>.json through the type's codec; made empty on first request unless read back by load().
package net.minecraft.world.level.saveddata;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.chunk.storage.JsonFiles;

public class DimensionDataStorage {
	private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();
	/** Read by load, not yet asked for: decoded on request, written back as read otherwise. */
	private final Map<Identifier, Object> saved = new LinkedHashMap<>();
	private final Path folder;

	public DimensionDataStorage(Path folder) {
		this.folder = folder;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		return (T) cache.computeIfAbsent(type, t -> saved.containsKey(type.id()) ? type.codec().decode(saved.remove(type.id())) : type.constructor().get());
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void save() {
		// Writes every cached entry whether or not it is dirty, unlike the game, which saves only
		// dirty data.
		cache.forEach((type, data) -> JsonFiles.write(file(type.id()), ((SavedDataType) type).codec().encode(data)));
		saved.forEach((id, plain) -> JsonFiles.write(file(id), plain));
	}

	public void load() {
		try (Stream<Path> files = Files.exists(folder) ? Files.walk(folder) : Stream.empty()) {
			files.filter(f -> f.toString().endsWith(".json")).forEach(f -> {
				String rel = folder.relativize(f).toString().replace('\\', '/');
				saved.put(Identifier.fromNamespaceAndPath(rel.substring(0, rel.indexOf('/')), rel.substring(rel.indexOf('/') + 1, rel.length() - 5)), JsonFiles.read(f));
			});
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Path file(Identifier id) {
		return folder.resolve(id.getNamespace()).resolve(id.getPath() + ".json");
	}
}
