// Stand-in for the host (game): a level's saved data, one per type: read from <folder>/<namespace>/<path>.json (the type's codec) or made empty on first request.
package net.minecraft.world.level.saveddata;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.chunk.storage.JsonFiles;

public class DimensionDataStorage {
	private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();
	private final Path folder;

	public DimensionDataStorage(Path folder) {
		this.folder = folder;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		return (T) cache.computeIfAbsent(type, t -> {
			Object plain = JsonFiles.read(file(t));
			return plain == null ? type.constructor().get() : type.codec().decode(plain);
		});
	}

	/** Writes every piece of data asked for so far. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void save() {
		cache.forEach((type, data) -> JsonFiles.write(file(type), ((SavedDataType) type).codec().encode(data)));
	}

	private Path file(SavedDataType<?> type) {
		return folder.resolve(type.id().getNamespace()).resolve(type.id().getPath() + ".json");
	}
}
