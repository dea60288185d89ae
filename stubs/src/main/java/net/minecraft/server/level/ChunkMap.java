// Stand-in for the host (game): the part of the chunk source that would send chunks to clients. Nothing is
// sent here (the client reads the server's level); biome resends are counted and handed to any listener.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkMap {
    private final List<Consumer<List<ChunkAccess>>> biomeResendListeners = new ArrayList<>();
    private int biomeResends;

    /** Resends the chunks' biomes to clients: here, tells the listeners (e.g. a client view). */
    public void resendBiomesForChunks(List<ChunkAccess> chunks) {
        biomeResends += chunks.size();
        List<ChunkAccess> copy = List.copyOf(chunks);
        for (Consumer<List<ChunkAccess>> listener : biomeResendListeners) {
            listener.accept(copy);
        }
    }

    /** Host-internal: be told of biome resends. */
    public void addBiomeResendListener(Consumer<List<ChunkAccess>> listener) {
        biomeResendListeners.add(listener);
    }

    /** Host-internal: how many chunk biome resends there were. */
    public int biomeResendCount() {
        return biomeResends;
    }
}
