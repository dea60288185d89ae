// Stand-in for the host (game): would send chunks to clients; the client reads the server's level, so a biome resend sends nothing.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkMap {
	public void resendBiomesForChunks(List<ChunkAccess> chunks) {
	}
}
