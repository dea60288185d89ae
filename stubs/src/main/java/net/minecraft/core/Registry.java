// Stand-in for the host (game): Registry, entries keyed by ResourceKey/Identifier with Holders and tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Entries in registration order, one Holder.Reference each; tags bound per registry. */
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

	/**
	 * Writes are never locked here, so registering works at any time, while the game's registries
	 * are frozen after bootstrap and reject later registrations with an exception.
	 */
	public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
		if (byId.containsKey(entryKey.location())) {
			throw new IllegalStateException("Duplicate registration of " + entryKey);
		}
		Holder.Reference<T> ref = new Holder.Reference<>(this, entryKey, value);
		byId.put(entryKey.location(), ref);
		// A value registered again under a second key keeps its first key in this stub, so getKey
		// and wrapAsHolder still answer with the first entry; the game throws an
		// IllegalStateException for a duplicate value.
		byValue.putIfAbsent(value, ref);
		return ref;
	}

	public T getValue(Identifier id) {
		Holder.Reference<T> ref = byId.get(id);
		return ref == null ? null : ref.value();
	}

	public T getValue(ResourceKey<T> entryKey) {
		return getValue(entryKey.location());
	}

	public Identifier getKey(T value) {
		Holder.Reference<T> ref = byValue.get(value);
		return ref == null ? null : ref.key().location();
	}

	public Optional<ResourceKey<T>> getResourceKey(T value) {
		return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
	}

	public boolean containsKey(Identifier id) {
		return byId.containsKey(id);
	}

	/** The entry's holder, or a direct one when unregistered. */
	public Holder<T> wrapAsHolder(T value) {
		Holder.Reference<T> ref = byValue.get(value);
		return ref != null ? ref : Holder.direct(value);
	}

	public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
		return get(entryKey.location());
	}

	public Optional<Holder.Reference<T>> get(Identifier id) {
		return Optional.ofNullable(byId.get(id));
	}

	public Holder.Reference<T> getOrThrow(ResourceKey<T> entryKey) {
		return get(entryKey).orElseThrow(() -> new IllegalStateException("Missing key in " + key.location() + ": " + entryKey));
	}

	public Optional<T> getOptional(ResourceKey<T> entryKey) {
		return Optional.ofNullable(getValue(entryKey));
	}

	public Set<Identifier> keySet() {
		return java.util.Collections.unmodifiableSet(byId.keySet());
	}

	public Stream<Holder.Reference<T>> listElements() {
		return new ArrayList<>(byId.values()).stream();
	}

	@Override
	public Iterator<T> iterator() {
		return listElements().map(Holder.Reference::value).iterator();
	}

	/** Sets a tag's contents. */
	public void bindTag(TagKey<T> tag, List<Holder<T>> holders) {
		tags.put(tag, List.copyOf(holders));
	}

	public List<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
		return tags.getOrDefault(tag, List.of());
	}

	public Stream<TagKey<T>> getTagNames() {
		return new ArrayList<>(tags.keySet()).stream();
	}

	public boolean isInTag(TagKey<T> tag, Holder<T> holder) {
		return getTagOrEmpty(tag).stream().anyMatch(h -> h == holder || h.is(holder));
	}

	@Override
	public String toString() {
		return "Registry[" + key.location() + "]";
	}
}
