// Stand-in for the host (game): read access to a level: blocks, heights, biomes, chunk presence.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
	/** First free y above the column's topmost block that the type counts. */
	int getHeight(Heightmap.Types type, int x, int z);

	Holder<Biome> getBiome(BlockPos pos);

	/** Whether the chunk is loaded (fully generated); never loads it. */
	boolean hasChunk(int chunkX, int chunkZ);

	default boolean isLoaded(BlockPos pos) {
		return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
	}

	RegistryAccess registryAccess();

	boolean isClientSide();
}
