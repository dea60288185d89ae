// Stand-in for the host (game): how far a chunk has been generated: EMPTY (made), NOISE (terrain built),
// FEATURES (its features running), FULL (done, loaded).
package net.minecraft.world.level.chunk.status;

public final class ChunkStatus {
    public static final ChunkStatus EMPTY = new ChunkStatus("empty", 0);
    public static final ChunkStatus NOISE = new ChunkStatus("noise", 1);
    public static final ChunkStatus FEATURES = new ChunkStatus("features", 2);
    public static final ChunkStatus FULL = new ChunkStatus("full", 3);

    private final String name;
    private final int index;

    private ChunkStatus(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public boolean isOrAfter(ChunkStatus other) {
        return index >= other.index;
    }

    public static ChunkStatus byName(String name) {
        for (ChunkStatus status : new ChunkStatus[] {EMPTY, NOISE, FEATURES, FULL}) {
            if (status.name.equals(name)) {
                return status;
            }
        }
        throw new IllegalArgumentException("unknown chunk status " + name);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
