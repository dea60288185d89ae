// Stand-in for the host (NeoForge): a lazy reference to a registry entry, bound once it is registered.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Names an entry of a registry by id before the entry exists; {@link #get()} returns the value
 * once the registry holds it (after its {@link RegisterEvent}), and fails loudly before.
 */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final Identifier id;
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        this.registryKey = registryKey;
        this.id = id;
        this.key = ResourceKey.create(registryKey, id);
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        return new DeferredHolder<>(registryKey, id);
    }

    /** The registered value; throws if the registry has not registered it (yet). */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            Registry<?> registry = BuiltInRegistries.byKey(registryKey);
            Object found = registry == null ? null : registry.getValue(id);
            if (found == null) {
                throw new NullPointerException("Trying to access unbound value: " + getId()
                        + " (its registry " + registryKey + " has not registered it)");
            }
            value = (T) found;
        }
        return value;
    }

    /** Whether the registry holds the entry. */
    public boolean isBound() {
        if (value != null) {
            return true;
        }
        Registry<?> registry = BuiltInRegistries.byKey(registryKey);
        return registry != null && registry.getValue(id) != null;
    }

    /** Called by {@link DeferredRegister} once it has registered the value. */
    void bind(T registered) {
        this.value = registered;
    }

    /** The full id, {@code namespace:path}. */
    public Identifier getId() {
        return id;
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    public ResourceKey<? extends Registry<R>> getRegistryKey() {
        return registryKey;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DeferredHolder<?, ?> holder && holder.key == key;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + id + "}";
    }
}
