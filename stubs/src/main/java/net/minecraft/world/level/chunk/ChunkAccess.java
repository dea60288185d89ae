// Stand-in for the host (game): a 16-wide column of a level: block states in 16-high sections (made when first written; absent = air), biomes per quart (absolute quart coordinates, clamped into the chunk), heights computed from the blocks, generation status. Writes are raw (no updates) but tell the listener (the level's POIs).
package net.minecraft.world.level.chunk;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkAccess implements LevelHeightAccessor {
	private final ChunkPos pos;
	private final int minY;
	private final int height;
	private final BlockState[][] sections;
	private final Holder<Biome>[] biomes;
	private final BiConsumer<BlockPos, BlockState> listener;
	public ChunkStatus status = ChunkStatus.EMPTY;

	@SuppressWarnings("unchecked")
	public ChunkAccess(ChunkPos pos, int minY, int height, BiConsumer<BlockPos, BlockState> listener) {
		this.pos = pos;
		this.minY = minY;
		this.height = height;
		this.sections = new BlockState[height >> 4][];
		this.biomes = new Holder[height << 2];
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

	public BlockState getBlockState(BlockPos pos) {
		int y = pos.getY() - minY;
		BlockState[] section = y < 0 || y >= height ? null : sections[y >> 4];
		BlockState state = section == null ? null : section[index(pos.getX(), y, pos.getZ())];
		return state == null ? Blocks.AIR.defaultBlockState() : state;
	}

	/** Writes the state with no updates; false when nothing changed or outside the height. */
	public boolean setBlockState(BlockPos pos, BlockState state) {
		int y = pos.getY() - minY;
		// The game's setBlockState returns a BlockState, not a boolean as here.
		if (y < 0 || y >= height || getBlockState(pos) == state) {
			return false;
		}
		if (sections[y >> 4] == null) {
			sections[y >> 4] = new BlockState[4096];
		}
		sections[y >> 4][index(pos.getX(), y, pos.getZ())] = state;
		listener.accept(pos, state);
		return true;
	}

	private static int index(int x, int y, int z) {
		return (y & 15) << 8 | (z & 15) << 4 | (x & 15);
	}

	/** First free y above the column's topmost block the type counts (x, z world or local), minY if none. */
	public int getHeight(Heightmap.Types type, int x, int z) {
		for (int y = height - 1; y >= 0; y--) {
			BlockState[] section = sections[y >> 4];
			if (section == null) {
				y -= y & 15;
			} else if (section[index(x, y, z)] != null && type.isOpaque().test(section[index(x, y, z)])) {
				return minY + y + 1;
			}
		}
		return minY;
	}

	private int biomeIndex(int qx, int qy, int qz) {
		// Quart x and z are clamped into the chunk here; the game masks them with & 3, so an
		// outside quart wraps instead.
		return Math.clamp(qy - (minY >> 2), 0, (height >> 2) - 1) << 4 | Math.clamp(qz - (pos.z() << 2), 0, 3) << 2 | Math.clamp(qx - (pos.x() << 2), 0, 3);
	}

	/** The quart's biome (null before generation set one). */
	public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
		return biomes[biomeIndex(quartX, quartY, quartZ)];
	}

	public void setNoiseBiome(int quartX, int quartY, int quartZ, Holder<Biome> biome) {
		biomes[biomeIndex(quartX, quartY, quartZ)] = biome;
	}

	/** Asks the resolver for every quart (absolute quart coordinates; it reads the old biomes) and stores the answers. */
	public void fillBiomesFromNoise(BiomeResolver resolver) {
		Holder<Biome>[] fresh = biomes.clone();
		for (int i = 0; i < fresh.length; i++) {
			fresh[i] = resolver.getNoiseBiome((pos.x() << 2) + (i & 3), (minY >> 2) + (i >> 4), (pos.z() << 2) + (i >> 2 & 3));
		}
		System.arraycopy(fresh, 0, biomes, 0, fresh.length);
	}

	/** Saving writes every chunk; nothing to mark. */
	public void markUnsaved() {
	}
}
