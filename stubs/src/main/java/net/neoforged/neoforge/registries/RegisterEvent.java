// Stand-in for the host (NeoForge): the per-registry registration event fired on mod buses.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Fired once per registry on each mod bus while the loader fills the registries (blocks, then
 * items, then block entity types, then the rest). Listeners add their entries to the registry the
 * event is for.
 */
public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    /** The key of the registry being filled. */
    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    /** The registry being filled. */
    public Registry<?> getRegistry() {
        return registry;
    }

    /** The registry being filled if it is the one {@code key} names, else null. */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
        return key == registryKey ? (Registry<T>) registry : null;
    }

    /**
     * Registers one entry when this event is for {@code key}; the supplier only runs then.
     * Otherwise does nothing.
     */
    public <T> void register(ResourceKey<? extends Registry<T>> key, Identifier name, Supplier<T> valueSupplier) {
        Registry<T> target = getRegistry(key);
        if (target == null) {
            return;
        }
        T value = valueSupplier.get();
        if (value == null) {
            throw new IllegalStateException("Registry entry " + name + " of " + key + " supplied null");
        }
        target.register(ResourceKey.create(key, name), value);
    }
}
