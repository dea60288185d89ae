// Stand-in for the host (game): a server level's chunk source: its generator, the seed-bound random state
// and the chunk map; chunk access goes to the level, which makes chunks on first access.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.RandomState;
import org.jspecify.annotations.Nullable;

public class ServerChunkCache {
    public final ChunkMap chunkMap = new ChunkMap();
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private @Nullable RandomState randomState;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    /** The generator's noises and density functions bound to the world seed (made on first use). */
    public synchronized RandomState randomState() {
        if (randomState == null) {
            randomState = RandomState.create(level.registryAccess(), level.getSeed());
        }
        return randomState;
    }

    public @Nullable ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
        return level.getChunk(x, z, status, load);
    }

    public boolean hasChunk(int x, int z) {
        return level.hasChunk(x, z);
    }

    public ServerLevel getLevel() {
        return level;
    }
}
