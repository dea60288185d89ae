// Stand-in for the host (game): Holder, a registry entry (key + value; tags asked of its registry) or a direct value.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
	T value();

	Optional<ResourceKey<T>> unwrapKey();

	default boolean is(TagKey<T> tag) {
		return false;
	}

	default boolean is(ResourceKey<T> key) {
		return unwrapKey().orElse(null) == key;
	}

	default boolean is(Identifier id) {
		return unwrapKey().map(k -> k.location().equals(id)).orElse(false);
	}

	/** The same entry: same key when both are registered, else the same value. */
	default boolean is(Holder<T> other) {
		return other == this || (unwrapKey().isPresent() && other.unwrapKey().isPresent()
				? unwrapKey().get() == other.unwrapKey().get() : value() == other.value());
	}

	static <T> Holder<T> direct(T value) {
		return new Direct<>(value);
	}

	record Direct<T>(T value) implements Holder<T> {
		public Optional<ResourceKey<T>> unwrapKey() {
			return Optional.empty();
		}
	}

	/** A registered entry; one instance per entry. */
	final class Reference<T> implements Holder<T> {
		private final Registry<T> owner;
		private final ResourceKey<T> key;
		private final T value;

		Reference(Registry<T> owner, ResourceKey<T> key, T value) {
			this.owner = owner;
			this.key = key;
			this.value = value;
		}

		public ResourceKey<T> key() {
			return key;
		}

		public T value() {
			return value;
		}

		public Optional<ResourceKey<T>> unwrapKey() {
			return Optional.of(key);
		}

		/**
		 * Only asks the owner registry and never throws, unlike the game's Reference, which throws
		 * while its tags are unbound.
		 */
		@Override
		public boolean is(TagKey<T> tag) {
			return owner.isInTag(tag, this);
		}

		@Override
		public String toString() {
			return "Reference{" + key.location() + "}";
		}
	}
}
