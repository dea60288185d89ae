// Stand-in for the host (game): a flat generator: grass on three layers of dirt, its top at surfaceY, stone below down to the bottom.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Fixed layers here; the game's flat generator takes its layers from its settings.
 */
public final class FlatLevelSource extends ChunkGenerator {
	private final int surfaceY;

	public FlatLevelSource(BiomeSource biomeSource, int surfaceY) {
		super(biomeSource);
		this.surfaceY = surfaceY;
	}

	@Override
	public void buildTerrain(ServerLevel level, ChunkAccess chunk) {
		fillBiomes(level, chunk);
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		for (int y = chunk.getMinY(); y <= Math.min(surfaceY, chunk.getMaxY()); y++) {
			BlockState state = (y == surfaceY ? Blocks.GRASS_BLOCK : y >= surfaceY - 3 ? Blocks.DIRT : Blocks.STONE).defaultBlockState();
			for (int i = 0; i < 256; i++) {
				chunk.setBlockState(cursor.set(chunk.getPos().getMinBlockX() + (i & 15), y, chunk.getPos().getMinBlockZ() + (i >> 4)), state);
			}
		}
	}
}
