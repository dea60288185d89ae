// Stand-in for the host (game): biome ids in data, resolved to holders of the biome registry being loaded.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

final class BiomeHolders {
    private BiomeHolders() {
    }

    static Holder<Biome> decode(Object plain) {
        if (!(plain instanceof String id)) {
            throw new IllegalStateException("A biome must be given by its id: " + plain);
        }
        RegistryAccess access = WorldgenCodecs.loading();
        if (access == null) {
            throw new IllegalStateException("A biome reference (" + id + ") needs registries to resolve in");
        }
        return access.lookupOrThrow(Registries.BIOME).getOrThrow(ResourceKey.create(Registries.BIOME, Identifier.parse(id)));
    }

    static Object encode(Holder<Biome> biome) {
        return biome.unwrapKey().map(key -> key.location().toString())
                .orElseThrow(() -> new IllegalStateException("An unregistered biome cannot be encoded"));
    }
}
