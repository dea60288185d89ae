// Stand-in for the host (game): a dimension as data: its dimension type and its chunk generator.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

/** Decoded from {"type": dimension type id, "generator": chunk generator}. */
public record LevelStem(Holder<DimensionType> type, ChunkGenerator generator) {
    public static final Codec<LevelStem> CODEC = WorldgenCodecs.of(LevelStem::decode, LevelStem::encode);

    private static LevelStem decode(Object plain) {
        Map<String, Object> map = WorldgenCodecs.map(plain, "dimension");
        String typeId = WorldgenCodecs.getString(map, "type", "dimension");
        RegistryAccess access = WorldgenCodecs.loading();
        if (access == null) {
            throw new IllegalStateException("A dimension needs registries to resolve its type in");
        }
        Holder<DimensionType> type = access.lookupOrThrow(Registries.DIMENSION_TYPE)
                .getOrThrow(ResourceKey.create(Registries.DIMENSION_TYPE, Identifier.parse(typeId)));
        return new LevelStem(type, ChunkGenerator.CODEC.decode(WorldgenCodecs.required(map, "generator", "dimension")));
    }

    private static Object encode(LevelStem stem) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("type", stem.type().unwrapKey().orElseThrow().location().toString());
        out.put("generator", ChunkGenerator.CODEC.encode(stem.generator()));
        return out;
    }
}
