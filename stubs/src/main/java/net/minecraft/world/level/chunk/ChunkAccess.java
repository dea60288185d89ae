// Stand-in for the host (game): one 16-wide column of a level: block states (16x16x16 sections, made when
// first written; an absent section is air), biomes per quart (4x4x4), heights computed from the blocks, and
// how far generation got. Writes are raw (no block updates); the level's setBlock adds those.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import org.jspecify.annotations.Nullable;

public class ChunkAccess implements LevelHeightAccessor {

    /** Told of every block write (the level keeps its points of interest in step this way). */
    @FunctionalInterface
    public interface BlockChangeListener {
        void onBlockChanged(BlockPos pos, BlockState oldState, BlockState newState);
    }

    private final ChunkPos pos;
    private final int minY;
    private final int height;
    private final BlockState[][] sections;
    private final Holder<Biome>[] biomes;
    private final @Nullable BlockChangeListener listener;
    private ChunkStatus status = ChunkStatus.EMPTY;
    private boolean unsaved;

    @SuppressWarnings("unchecked")
    public ChunkAccess(ChunkPos pos, int minY, int height, @Nullable BlockChangeListener listener) {
        this.pos = pos;
        this.minY = minY;
        this.height = height;
        this.sections = new BlockState[(height + 15) >> 4][];
        this.biomes = (Holder<Biome>[]) new Holder<?>[4 * 4 * ((height + 3) >> 2)];
        this.listener = listener;
    }

    public ChunkPos getPos() {
        return pos;
    }

    @Override
    public int getMinY() {
        return minY;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public ChunkStatus getPersistedStatus() {
        return status;
    }

    /** Host-internal: set by the level as generation advances. */
    public void setPersistedStatus(ChunkStatus status) {
        this.status = status;
    }

    public BlockState getBlockState(BlockPos pos) {
        return getBlockState(pos.getX(), pos.getY(), pos.getZ());
    }

    public BlockState getBlockState(int x, int y, int z) {
        if (y < minY || y >= minY + height) {
            return Blocks.AIR.defaultBlockState();
        }
        BlockState[] section = sections[(y - minY) >> 4];
        if (section == null) {
            return Blocks.AIR.defaultBlockState();
        }
        BlockState state = section[index(x, y, z)];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /**
     * Writes a state with no block updates; returns the previous state, or null when nothing changed (or the
     * position is outside the chunk's height).
     */
    public @Nullable BlockState setBlockState(BlockPos pos, BlockState state) {
        int y = pos.getY();
        if (y < minY || y >= minY + height) {
            return null;
        }
        BlockState old = getBlockState(pos);
        if (old == state) {
            return null;
        }
        int sectionIndex = (y - minY) >> 4;
        BlockState[] section = sections[sectionIndex];
        if (section == null) {
            section = new BlockState[16 * 16 * 16];
            sections[sectionIndex] = section;
        }
        section[index(pos.getX(), y, pos.getZ())] = state;
        unsaved = true;
        if (listener != null) {
            listener.onBlockChanged(pos.immutable(), old, state);
        }
        return old;
    }

    /** Backwards-compatible three-argument form (the flag is ignored). */
    public @Nullable BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        return setBlockState(pos, state);
    }

    private int index(int x, int y, int z) {
        return (((y - minY) & 15) << 8) | ((z & 15) << 4) | (x & 15);
    }

    /** Whether the 16-high section holding {@code y} has been written to. */
    public boolean hasSection(int y) {
        return y >= minY && y < minY + height && sections[(y - minY) >> 4] != null;
    }

    /**
     * The first free y above the topmost block of column (x, z) that the type counts (x and z are world
     * coordinates, or local 0-15), or the chunk's minimum y when it counts none.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        Predicate<BlockState> counts = type.isOpaque();
        for (int s = sections.length - 1; s >= 0; s--) {
            BlockState[] section = sections[s];
            if (section == null) {
                continue;
            }
            for (int dy = 15; dy >= 0; dy--) {
                int y = minY + (s << 4) + dy;
                if (y >= minY + height) {
                    continue;
                }
                BlockState state = section[(dy << 8) | ((z & 15) << 4) | (x & 15)];
                if (state != null && counts.test(state)) {
                    return y + 1;
                }
            }
        }
        return minY;
    }

    // ---- biomes, by absolute quart coordinates (block >> 2); outside the chunk they are clamped into it

    private int biomeIndex(int quartX, int quartY, int quartZ) {
        int qx = Math.clamp(quartX - (pos.x() << 2), 0, 3);
        int qz = Math.clamp(quartZ - (pos.z() << 2), 0, 3);
        int qy = Math.clamp(quartY - (minY >> 2), 0, biomes.length / 16 - 1);
        return (qy << 4) | (qz << 2) | qx;
    }

    /** The biome of the quart; null before generation set any. */
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        return biomes[biomeIndex(quartX, quartY, quartZ)];
    }

    public void setNoiseBiome(int quartX, int quartY, int quartZ, Holder<Biome> biome) {
        biomes[biomeIndex(quartX, quartY, quartZ)] = biome;
        unsaved = true;
    }

    /** Asks the resolver for every quart of the chunk (absolute quart coordinates) and stores its answers. */
    public void fillBiomesFromNoise(BiomeResolver resolver) {
        int baseX = pos.x() << 2;
        int baseZ = pos.z() << 2;
        int baseY = minY >> 2;
        int quartHeight = biomes.length / 16;
        Holder<Biome>[] fresh = biomes.clone();
        for (int qy = 0; qy < quartHeight; qy++) {
            for (int qz = 0; qz < 4; qz++) {
                for (int qx = 0; qx < 4; qx++) {
                    fresh[(qy << 4) | (qz << 2) | qx] = resolver.getNoiseBiome(baseX + qx, baseY + qy, baseZ + qz);
                }
            }
        }
        System.arraycopy(fresh, 0, biomes, 0, biomes.length);
        unsaved = true;
    }

    public void markUnsaved() {
        unsaved = true;
    }

    public boolean isUnsaved() {
        return unsaved;
    }

    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
    }

    @Override
    public String toString() {
        return "Chunk" + pos + " " + status;
    }
}
