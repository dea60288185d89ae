// Stand-in for the host (game): RegistryAccess, the built-in registries plus the datapack registries.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
	private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

	/** The built-ins plus empty biome, dimension type, density function, feature, level stem, noise settings. */
	public static RegistryAccess create() {
		RegistryAccess access = new RegistryAccess();
		BuiltInRegistries.all().forEach(access::add);
		access.add(new Registry<>(Registries.BIOME));
		access.add(new Registry<>(Registries.DIMENSION_TYPE));
		access.add(new Registry<>(Registries.DENSITY_FUNCTION));
		access.add(new Registry<>(Registries.FEATURE));
		access.add(new Registry<>(Registries.LEVEL_STEM));
		access.add(new Registry<>(Registries.NOISE_SETTINGS));
		return access;
	}

	/** Adds or replaces by key. */
	public void add(Registry<?> registry) {
		registries.put(registry.key(), registry);
	}

	@SuppressWarnings("unchecked")
	public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
		return Optional.ofNullable((Registry<T>) registries.get(key));
	}

	public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
		return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
	}

	public Stream<Registry<?>> registries() {
		return registries.values().stream();
	}
}
