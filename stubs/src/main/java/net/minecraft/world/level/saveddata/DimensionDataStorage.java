// Stand-in for the host (game): a level's saved data, one object per SavedDataType, made empty on first
// request or read back from the level's folder (data/<namespace>/<path>.json, the type's codec as JSON).
package net.minecraft.world.level.saveddata;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public class DimensionDataStorage {
    private final Map<Identifier, SavedData> cache = new LinkedHashMap<>();
    private final Map<Identifier, SavedDataType<?>> types = new LinkedHashMap<>();
    private final @Nullable Path dataFolder;

    /** @param dataFolder folder the data is read from and saved to; null keeps it in memory only */
    public DimensionDataStorage(@Nullable Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    /** The data of this type, read from the folder if saved there, else made empty by the type's factory. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T existing = get(type);
        if (existing != null) {
            return existing;
        }
        T made = type.constructor().get();
        cache.put(type.id(), made);
        types.put(type.id(), type);
        return made;
    }

    /** The data of this type if it exists (in memory or in the folder), else null. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> @Nullable T get(SavedDataType<T> type) {
        SavedData cached = cache.get(type.id());
        if (cached != null) {
            return (T) cached;
        }
        T loaded = read(type);
        if (loaded != null) {
            cache.put(type.id(), loaded);
            types.put(type.id(), type);
        }
        return loaded;
    }

    public void set(SavedDataType<?> type, SavedData data) {
        cache.put(type.id(), data);
        types.put(type.id(), type);
        data.setDirty();
    }

    private <T extends SavedData> @Nullable T read(SavedDataType<T> type) {
        Path file = fileOf(type.id());
        if (file == null || !Files.isRegularFile(file)) {
            return null;
        }
        try {
            Object plain = JsonOps.toPlain(JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)));
            return type.codec().decode(plain);
        } catch (IOException e) {
            throw new UncheckedIOException("reading saved data " + file, e);
        }
    }

    /** Writes every piece of data made or read so far (dirty or not) and clears the dirty marks. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void saveAndJoin() {
        for (Map.Entry<Identifier, SavedData> entry : cache.entrySet()) {
            Path file = fileOf(entry.getKey());
            if (file == null) {
                continue;
            }
            SavedDataType type = types.get(entry.getKey());
            Object plain = type.codec().encode(entry.getValue());
            try {
                Files.createDirectories(file.getParent());
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(JsonOps.toJson(plain)),
                        StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException("writing saved data " + file, e);
            }
            entry.getValue().setDirty(false);
        }
    }

    private @Nullable Path fileOf(Identifier id) {
        return dataFolder == null ? null : dataFolder.resolve(id.getNamespace()).resolve(id.getPath() + ".json");
    }
}
