// Stand-in for the host (game): noise generation: the default block wherever the final density is positive, then the material rules decide each block.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;
import net.minecraft.world.level.levelgen.material.MaterialRuleContext;
import net.minecraft.world.level.levelgen.material.rule.RuleEvaluator;

public final class NoiseBasedChunkGenerator extends ChunkGenerator {
	private final Holder<NoiseGeneratorSettings> settings;

	public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
		super(biomeSource);
		this.settings = settings;
	}

	@Override
	public void buildTerrain(ServerLevel level, ChunkAccess chunk) {
		fillBiomes(level, chunk);
		// Unlike the game, which adds aquifers and surface rules through a NoiseChunk, blocks here
		// come only from the material rules and the final density.
		NoiseGeneratorSettings noise = settings.value();
		RandomState randomState = level.getChunkSource().randomState();
		DensityVolume volume = new DensityVolume(chunk.getPos().getMinBlockX(), chunk.getMinY(), chunk.getPos().getMinBlockZ(), 16, chunk.getHeight(), 16);
		DensitySampler finalDensity = randomState.getSampler(noise.finalDensity());
		DensityBuffer densities = finalDensities(finalDensity, volume);
		MaterialRuleContext context = new MaterialRuleContext(randomState, volume, finalDensity, densities);
		RuleEvaluator rules = noise.materialRule().compile(context);
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		for (int lz = 0; lz < 16; lz++) {
			for (int lx = 0; lx < 16; lx++) {
				for (int ly = 0; ly < volume.sizeY(); ly++) {
					int x = volume.blockX(lx), y = volume.blockY(ly), z = volume.blockZ(lz);
					context.setPosition(x, y, z);
					BlockState state = rules.evaluate(x, y, z);
					if (state == null && densities.get(volume.index(lx, ly, lz)) > 0) {
						state = noise.defaultBlock();
					}
					if (state != null) {
						chunk.setBlockState(cursor.set(x, y, z), state);
					}
				}
			}
		}
	}

	/** How far (in density) from zero a cell's corners must all be for the cell to be taken as all solid or all air. */
	private static final float MARGIN = 12;

	/**
	 * The final density's sign at every block of the chunk, as if sampled per block: sampled at the corners
	 * of 4x4x4 cells; a cell whose corners are all beyond {@link #MARGIN} on one side takes the corners'
	 * interpolation (the density changes by less than MARGIN across a cell), any other cell is sampled per block.
	 */
	private static DensityBuffer finalDensities(DensitySampler sampler, DensityVolume volume) {
		DensityBuffer out = new DensityBuffer(volume);
		// Cells are fixed at 4 blocks here; in the game, cell size comes from size_horizontal and
		// size_vertical in the noise settings.
		int cellsY = (volume.sizeY() + 3) / 4;
		float[][][] corners = new float[5][cellsY + 1][5];
		for (int cx = 0; cx <= 4; cx++) {
			for (int cy = 0; cy <= cellsY; cy++) {
				for (int cz = 0; cz <= 4; cz++) {
					corners[cx][cy][cz] = sampler.sampleValue(SamplerContext.EMPTY_UNCACHED, volume.blockX(cx * 4), volume.blockY(cy * 4), volume.blockZ(cz * 4));
				}
			}
		}
		for (int cx = 0; cx < 4; cx++) {
			for (int cy = 0; cy < cellsY; cy++) {
				for (int cz = 0; cz < 4; cz++) {
					float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
					for (int c = 0; c < 8; c++) {
						float v = corners[cx + (c & 1)][cy + (c >> 1 & 1)][cz + (c >> 2)];
						min = Math.min(min, v);
						max = Math.max(max, v);
					}
					boolean uniform = min > MARGIN || max < -MARGIN;
					for (int i = 0; i < 64; i++) {
						int lx = cx * 4 + (i & 3), ly = cy * 4 + (i >> 2 & 3), lz = cz * 4 + (i >> 4);
						if (ly >= volume.sizeY()) {
							continue;
						}
						out.set(volume.index(lx, ly, lz), uniform ? lerp(corners, cx, cy, cz, (i & 3) / 4f, (i >> 2 & 3) / 4f, (i >> 4) / 4f)
								: sampler.sampleValue(SamplerContext.EMPTY_UNCACHED, volume.blockX(lx), volume.blockY(ly), volume.blockZ(lz)));
					}
				}
			}
		}
		return out;
	}

	private static float lerp(float[][][] c, int x, int y, int z, float fx, float fy, float fz) {
		float v = 0;
		for (int k = 0; k < 8; k++) {
			v += c[x + (k & 1)][y + (k >> 1 & 1)][z + (k >> 2)] * ((k & 1) == 1 ? fx : 1 - fx) * ((k >> 1 & 1) == 1 ? fy : 1 - fy) * ((k >> 2) == 1 ? fz : 1 - fz);
		}
		return v;
	}
}
