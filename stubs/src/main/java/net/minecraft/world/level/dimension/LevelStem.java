// Stand-in for the host (game): a dimension as data: its dimension type and its chunk generator.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

/** Data: {"type": dimension type id, "generator": chunk generator}. */
public record LevelStem(Holder<DimensionType> type, ChunkGenerator generator) {
	public static final Codec<LevelStem> CODEC = WorldgenCodecs.decoder(plain -> {
		Map<String, Object> map = WorldgenCodecs.map(plain, "dimension");
		// The type must be an id here; the game also accepts an inline dimension type.
		return new LevelStem(WorldgenCodecs.holder(Registries.DIMENSION_TYPE, map.get("type")),
				ChunkGenerator.CODEC.decode(WorldgenCodecs.required(map, "generator", "dimension")));
	});
}
