// Stand-in for the host (NeoForge): a reference to a registry entry by id, bound once the registry has registered it.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Implements only Supplier; NeoForge's DeferredHolder is also a Holder.
 */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
	private final ResourceKey<? extends Registry<R>> registryKey;
	private final Identifier id;
	private T value;

	protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
		this.registryKey = registryKey;
		this.id = id;
	}

	/** The registered value; throws before the registry has registered it. */
	@Override
	@SuppressWarnings("unchecked")
	public T get() {
		if (value == null) {
			Object found = BuiltInRegistries.byKey(registryKey).getValue(id);
			if (found == null) throw new NullPointerException("Trying to access unbound value: " + id);
			value = (T) found;
		}
		return value;
	}

	public Identifier getId() {
		return id;
	}

	public ResourceKey<R> getKey() {
		return ResourceKey.create(registryKey, id);
	}

	@Override
	public String toString() {
		return "DeferredHolder{" + id + "}";
	}
}
