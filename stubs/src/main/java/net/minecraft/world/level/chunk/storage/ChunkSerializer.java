// Stand-in for the host (game): a chunk as a plain value: position, status, block states ("id[prop=value]") and quart biomes (ids), each run-length coded as [value, count, ...] (blocks: y, then z, then x).
package net.minecraft.world.level.chunk.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public final class ChunkSerializer {
	/**
	 * The game saves chunks as NBT with a block palette per section; this stub writes a plain map
	 * of run-length lists instead.
	 */
	public static Map<String, Object> write(ChunkAccess chunk) {
		return Map.of("x", chunk.getPos().x(), "z", chunk.getPos().z(), "status", chunk.status.name(),
				"blocks", runs(chunk.getHeight() << 8, i -> chunk.getBlockState(pos(chunk, i))),
				"biomes", runs(chunk.getHeight() << 2, i -> {
					Holder<Biome> biome = biome(chunk, i, null);
					return biome == null ? "" : biome.unwrapKey().map(k -> k.identifier().toString()).orElse("");
				}));
	}

	private static List<Object> runs(int size, IntFunction<Object> value) {
		List<Object> runs = new ArrayList<>();
		Object last = null;
		for (int i = 0; i < size; i++) {
			Object v = value.apply(i);
			if (v.equals(last)) {
				runs.set(runs.size() - 1, (Integer) runs.getLast() + 1);
			} else {
				runs.add(v);
				runs.add(1);
				last = v;
			}
		}
		runs.replaceAll(o -> o instanceof Integer ? o : o.toString());
		return runs;
	}

	private static BlockPos pos(ChunkAccess chunk, int i) {
		return new BlockPos(chunk.getPos().getMinBlockX() + (i & 15), chunk.getMinY() + (i >> 8), chunk.getPos().getMinBlockZ() + (i >> 4 & 15));
	}

	/** Reads (biome null) or sets the i-th quart's biome. */
	private static Holder<Biome> biome(ChunkAccess chunk, int i, Holder<Biome> set) {
		int x = (chunk.getPos().x() << 2) + (i & 3), y = (chunk.getMinY() >> 2) + (i >> 4), z = (chunk.getPos().z() << 2) + (i >> 2 & 3);
		if (set != null) {
			chunk.setNoiseBiome(x, y, z, set);
		}
		return chunk.getNoiseBiome(x, y, z);
	}

	/** A fresh chunk of the level holding what write wrote. */
	public static ChunkAccess read(ServerLevel level, Map<String, Object> in) {
		ChunkAccess chunk = level.newChunk(new ChunkPos(((Number) in.get("x")).intValue(), ((Number) in.get("z")).intValue()));
		var biomes = level.registryAccess().lookupOrThrow(Registries.BIOME);
		List<?> runs = (List<?>) in.get("blocks");
		for (int r = 0, i = 0; r < runs.size(); r += 2) {
			BlockState state = BlockState.parse((String) runs.get(r));
			for (int n = ((Number) runs.get(r + 1)).intValue(); n > 0; n--) {
				chunk.setBlockState(pos(chunk, i++), state);
			}
		}
		runs = (List<?>) in.get("biomes");
		for (int r = 0, i = 0; r < runs.size(); r += 2) {
			String id = (String) runs.get(r);
			Holder<Biome> biome = id.isEmpty() ? null : biomes.get(Identifier.parse(id)).orElse(null);
			for (int n = ((Number) runs.get(r + 1)).intValue(); n > 0; n--) {
				biome(chunk, i++, biome);
			}
		}
		chunk.status = ChunkStatus.valueOf((String) in.get("status"));
		return chunk;
	}

	private ChunkSerializer() {
	}
}
