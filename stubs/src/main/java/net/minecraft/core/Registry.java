// Stand-in for the host (game): Registry, entries keyed by ResourceKey/Identifier with Holders and tags.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Entries in registration order; one {@link Holder.Reference} per entry; tags bound per registry. */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** Registers a value; fails if the id is taken. */
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (!entryKey.isFor(key)) {
            throw new IllegalArgumentException("Key " + entryKey + " is not for registry " + key);
        }
        Holder.Reference<T> existing = byId.get(entryKey.location());
        if (existing != null && existing.isBound()) {
            throw new IllegalStateException("Duplicate registration of " + entryKey);
        }
        Holder.Reference<T> ref = existing != null ? existing : new Holder.Reference<>(this, entryKey, value);
        ref.bindValue(value);
        byId.put(entryKey.location(), ref);
        byValue.putIfAbsent(value, ref);
        return ref;
    }

    /** Static helper: registers under an id and returns the value. */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.register(ResourceKey.create(registry.key(), id), value);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, Identifier.parse(id), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> entryKey, T value) {
        registry.register(entryKey, value);
        return value;
    }

    // ---------------------------------------------------------------- lookups

    public T getValue(Identifier id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref != null && ref.isBound() ? ref.value() : null;
    }

    public T getValue(ResourceKey<T> entryKey) {
        return getValue(entryKey.location());
    }

    public T getValueOrThrow(ResourceKey<T> entryKey) {
        T value = getValue(entryKey);
        if (value == null) {
            throw new IllegalStateException("Missing key in " + key + ": " + entryKey);
        }
        return value;
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? Optional.empty() : Optional.of(ref.key());
    }

    public boolean containsKey(Identifier id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref != null && ref.isBound();
    }

    public boolean containsKey(ResourceKey<T> entryKey) {
        return containsKey(entryKey.location());
    }

    /** The entry's holder, or the direct value when it is not registered. */
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        return get(entryKey.location());
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref != null && ref.isBound() ? Optional.of(ref) : Optional.empty();
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> entryKey) {
        return get(entryKey).orElseThrow(() -> new IllegalStateException("Missing key in " + key + ": " + entryKey));
    }

    public Optional<T> getOptional(ResourceKey<T> entryKey) {
        return Optional.ofNullable(getValue(entryKey));
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(getValue(id));
    }

    public Set<Identifier> keySet() {
        Set<Identifier> out = new LinkedHashSet<>();
        for (Map.Entry<Identifier, Holder.Reference<T>> e : byId.entrySet()) {
            if (e.getValue().isBound()) {
                out.add(e.getKey());
            }
        }
        return Collections.unmodifiableSet(out);
    }

    public Set<ResourceKey<T>> registryKeySet() {
        Set<ResourceKey<T>> out = new LinkedHashSet<>();
        listElements().forEach(r -> out.add(r.key()));
        return out;
    }

    public Stream<Holder.Reference<T>> listElements() {
        return new ArrayList<>(byId.values()).stream().filter(Holder.Reference::isBound);
    }

    public Stream<T> stream() {
        return listElements().map(Holder.Reference::value);
    }

    public int size() {
        return (int) listElements().count();
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }

    // ---------------------------------------------------------------- tags

    /** Sets a tag's contents (replacing what it held). */
    public void bindTag(TagKey<T> tag, List<Holder<T>> holders) {
        if (!tag.isFor(key)) {
            throw new IllegalArgumentException("Tag " + tag + " is not for registry " + key);
        }
        tags.put(tag, List.copyOf(holders));
    }

    /** A tag's contents, empty when it was never bound. */
    public List<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }

    public Optional<List<Holder<T>>> getTag(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag));
    }

    public Stream<TagKey<T>> getTagNames() {
        return new ArrayList<>(tags.keySet()).stream();
    }

    public boolean isInTag(TagKey<T> tag, Holder<T> holder) {
        return Holder.contains(getTagOrEmpty(tag), holder);
    }

    // ---------------------------------------------------------------- codecs

    /** Encodes an entry by its id. */
    public Codec<T> byNameCodec() {
        return Codec.of(value -> {
            Identifier id = getKey(value);
            if (id == null) {
                throw new IllegalStateException("Unknown registry element in " + key.location() + ": " + value);
            }
            return id.toString();
        }, plain -> {
            Identifier id = Identifier.CODEC.decode(plain);
            T value = getValue(id);
            if (value == null) {
                throw new IllegalStateException("Unknown registry key in " + key.location() + ": " + id);
            }
            return value;
        });
    }

    /** Encodes a holder by its id. */
    public Codec<Holder<T>> holderByNameCodec() {
        return Codec.of(holder -> holder.unwrapKey()
                .orElseThrow(() -> new IllegalStateException("Unregistered holder in " + key.location()))
                .location().toString(), plain -> {
            Identifier id = Identifier.CODEC.decode(plain);
            return get(id).orElseThrow(
                    () -> new IllegalStateException("Unknown registry key in " + key.location() + ": " + id));
        });
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
