// Stand-in for the host (game): a server level's chunk source: generator, seed-bound random state, chunk map.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
	public final ChunkMap chunkMap = new ChunkMap();
	private final ChunkGenerator generator;
	private final RandomState randomState;

	public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
		this.generator = generator;
		this.randomState = RandomState.create(level.registryAccess(), level.getSeed());
	}

	public ChunkGenerator getGenerator() {
		return generator;
	}

	public RandomState randomState() {
		return randomState;
	}
}
