// Stand-in for the host (game): Holder, a registry entry (key + value, tags asked of its registry) or a direct value.
package net.minecraft.core;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    /** In the tag, as bound in the owning registry. A direct holder is in no tag. */
    boolean is(TagKey<T> tag);

    boolean is(ResourceKey<T> key);

    boolean is(Identifier id);

    /** The same entry: same key for registered holders, else the same value. */
    default boolean is(Holder<T> other) {
        if (other == this) {
            return true;
        }
        Optional<ResourceKey<T>> mine = unwrapKey();
        Optional<ResourceKey<T>> theirs = other.unwrapKey();
        if (mine.isPresent() && theirs.isPresent()) {
            return mine.get() == theirs.get();
        }
        return value() == other.value();
    }

    Optional<ResourceKey<T>> unwrapKey();

    /** The tags this holder is in. */
    Stream<TagKey<T>> tags();

    /** The id as text, or "[unregistered]". */
    default String getRegisteredName() {
        return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]");
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean is(TagKey<T> tag) {
            return false;
        }

        @Override
        public boolean is(ResourceKey<T> key) {
            return false;
        }

        @Override
        public boolean is(Identifier id) {
            return false;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.empty();
        }

        @Override
        public Stream<TagKey<T>> tags() {
            return Stream.empty();
        }

        @Override
        public String toString() {
            return "Direct{" + value + "}";
        }
    }

    /** A registered entry: its registry, key and value. One instance per entry. */
    final class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private T value;

        Reference(Registry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        public Registry<T> owner() {
            return owner;
        }

        @Override
        public T value() {
            if (value == null) {
                throw new IllegalStateException("Trying to access unbound value " + key);
            }
            return value;
        }

        public boolean isBound() {
            return value != null;
        }

        void bindValue(T value) {
            this.value = value;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return owner.isInTag(tag, this);
        }

        @Override
        public boolean is(ResourceKey<T> other) {
            return key == other;
        }

        @Override
        public boolean is(Identifier id) {
            return key.location().equals(id);
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        @Override
        public Stream<TagKey<T>> tags() {
            return owner.getTagNames().filter(this::is);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }

    /** True when two holder lists hold the same entries (helper for tag checks). */
    static <T> boolean contains(List<Holder<T>> holders, Holder<T> holder) {
        for (Holder<T> h : holders) {
            if (h == holder || h.is(holder)) {
                return true;
            }
        }
        return false;
    }

    static boolean sameValue(Holder<?> a, Holder<?> b) {
        return Objects.equals(a.value(), b.value());
    }
}
