package tech.renvorio.rootway.travel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;

import tech.renvorio.rootway.registry.RootwayTags;

/**
 * Spreads {@code minecraft:pale_garden} outward from a centre in expanding rings, decorating the
 * ground as it widens.
 *
 * <p>The biome is written into the chunks' biome data; the repainting itself changes no blocks.
 */
public final class BiomePaling {

	/** Distance the biome advances per paling ring, in blocks. */
	private static final int RING_STEP = 4;

	/**
	 * The paling only affects this vertical band around the centre: from {@code BELOW_CENTRE}
	 * blocks below it to {@code ABOVE_CENTRE} blocks above it.
	 */
	private static final int BELOW_CENTRE = 24;
	/**
	 * Only quarts whose block Y falls in this band are repainted; everything above or below keeps
	 * its biome.
	 */
	private static final int ABOVE_CENTRE = 64;

	/**
	 * Advances one ring and decorates. Returns the new radius; it stays at
	 * {@code currentRadius} when a chunk of the ring is not yet loaded.
	 */
	public static int step(final ServerLevel level, final BlockPos centre, final int currentRadius,
			final int maxRadius) {
		int radius = currentRadius;
		if (radius < maxRadius) {
			// Clamped so the last ring ends exactly on maxRadius; once there, later calls only
			// decorate.
			final int next = Math.min(maxRadius, radius + RING_STEP);
			if (paleRing(level, centre, radius, next)) {
				radius = next;
				// Recorded only after the ring was painted, so a radius is never stored for an
				// unpainted ring.
				RootwayGardens.get(level).record(centre, radius);
			}
		}
		// Decoration runs even when the ring could not advance, as long as some area has already
		// been paled.
		if (radius > 0) {
			decorate(level, centre, radius, 6, level.getRandom());
		}
		return radius;
	}

	/**
	 * Repaints the horizontal ring between the two radii around {@code centre}. Returns false -
	 * painting nothing - if any chunk overlapping the outer radius is not yet fully generated.
	 */
	public static boolean paleRing(final ServerLevel level, final BlockPos centre,
			final int innerRadius, final int outerRadius) {
		final Holder<Biome> paleGarden =
				level.registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.PALE_GARDEN);
		// Clamped to the world's height so a centre near the floor or roof never addresses quarts
		// outside it.
		final int minY = Math.max(level.getMinY(), centre.getY() - BELOW_CENTRE);
		final int maxY = Math.min(level.getMaxY(), centre.getY() + ABOVE_CENTRE);
		// Squared radii let the distance test skip a square root; doubles avoid int overflow for
		// large radii.
		final double innerSq = (double) innerRadius * innerRadius;
		final double outerSq = (double) outerRadius * outerRadius;

		final List<ChunkAccess> chunks = new ArrayList<>();
		// Every chunk the outer square touches is gathered first, so the ring is painted all at
		// once or not at all.
		final int minCX = SectionPos.blockToSectionCoord(centre.getX() - outerRadius);
		final int maxCX = SectionPos.blockToSectionCoord(centre.getX() + outerRadius);
		final int minCZ = SectionPos.blockToSectionCoord(centre.getZ() - outerRadius);
		final int maxCZ = SectionPos.blockToSectionCoord(centre.getZ() + outerRadius);
		for (int cx = minCX; cx <= maxCX; cx++) {
			for (int cz = minCZ; cz <= maxCZ; cz++) {
				// The false flag keeps this from loading or generating chunks; a missing or partly
				// generated chunk returns null.
				final ChunkAccess chunk = level.getChunk(cx, cz, ChunkStatus.FULL, false);
				if (chunk == null) {
					return false;
				}
				chunks.add(chunk);
			}
		}

		final List<ChunkAccess> changed = new ArrayList<>();
		for (final ChunkAccess chunk : chunks) {
			// A one-element array because the lambda cannot assign a local; it records whether any
			// quart changed.
			final boolean[] dirty = {false};
			chunk.fillBiomesFromNoise((qx, qy, qz) -> {
				final Holder<Biome> current = chunk.getNoiseBiome(qx, qy, qz);
				final int blockY = QuartPos.toBlock(qy);
				if (blockY < minY || blockY > maxY) {
					return current;
				}
				// Measured from the middle of the 4x4 quart (block + 2) to the middle of the
				// centre block (+0.5), so quarts are judged by their centres.
				final double dx = QuartPos.toBlock(qx) + 2 - (centre.getX() + 0.5D);
				final double dz = QuartPos.toBlock(qz) + 2 - (centre.getZ() + 0.5D);
				final double distSq = dx * dx + dz * dz;
				// The ring is half-open: the inner edge was painted by the previous ring, so a
				// quart on it is not painted twice.
				if (distSq <= innerSq || distSq > outerSq) {
					return current;
				}
				// Already a pale garden here: leave it be.
				if (current.is(paleGarden)) {
					return current;
				}
				dirty[0] = true;
				return paleGarden;
			});
			if (dirty[0]) {
				// Only changed chunks are marked for saving and resent, so untouched chunks in the
				// square cost nothing.
				chunk.markUnsaved();
				changed.add(chunk);
			}
		}
		if (!changed.isEmpty()) {
			// Clients keep their own biome copy; without a resend the new biome would only show
			// after the chunk reloads.
			level.getChunkSource().chunkMap.resendBiomesForChunks(changed);
		}
		return true;
	}

	/** Scatters pale moss and eyeblossoms over a few random spots within the radius. */
	public static void decorate(final ServerLevel level, final BlockPos centre, final int radius,
			final int attempts, final RandomSource random) {
		final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int i = 0; i < attempts; i++) {
			final float angle = random.nextFloat() * Mth.TWO_PI;
			// The square root spreads points evenly over the disc area instead of bunching them
			// near the centre.
			final float distance = Mth.sqrt(random.nextFloat()) * radius;
			final int x = centre.getX() + Mth.floor(Mth.cos(angle) * distance);
			final int z = centre.getZ() + Mth.floor(Mth.sin(angle) * distance);
			// Skips unloaded spots so decorating never forces a chunk to load.
			if (!level.hasChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z))) {
				continue;
			}
			final int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			pos.set(x, surfaceY, z);
			// Checked at the surface, so a spot outside the painted band or ring is left alone.
			if (!level.getBiome(pos).is(RootwayTags.Biomes.PALE_GARDENS)) {
				continue;
			}
			// One attempt in three hangs moss from the canopy instead of touching the ground.
			if (random.nextInt(3) == 0) {
				hangMossBeneathLeaves(level, pos.immutable());
				continue;
			}
			final BlockPos below = pos.below();
			final BlockState ground = level.getBlockState(below);
			if (!ground.is(RootwayTags.Blocks.PALING_SOIL) || !level.getBlockState(pos).isAir()) {
				continue;
			}
			// Of the ground decorations, 5 in 10 are carpets, 2 in 10 replace the soil with a moss
			// block, and 3 in 10 are eyeblossoms.
			final int roll = random.nextInt(10);
			if (roll < 5) {
				level.setBlock(pos, Blocks.PALE_MOSS_CARPET.defaultBlockState(), Block.UPDATE_ALL);
			} else if (roll < 7) {
				level.setBlock(below, Blocks.PALE_MOSS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
			} else {
				// Schedule a tick so the eyeblossom can update its open state.
				final BlockState eyeblossom = Blocks.CLOSED_EYEBLOSSOM.defaultBlockState();
				if (eyeblossom.canSurvive(level, pos)) {
					level.setBlock(pos, eyeblossom, Block.UPDATE_ALL);
					level.scheduleTick(pos.immutable(), eyeblossom.getBlock(), 1);
				}
			}
		}
	}

	/** Looks up to 16 blocks above for leaves and hangs pale moss beneath them if there is air. */
	private static void hangMossBeneathLeaves(final ServerLevel level, final BlockPos from) {
		final BlockPos.MutableBlockPos cursor = from.mutable();
		// Stops at the build limit so the cursor never looks above the world.
		for (int i = 0; i < 16 && cursor.getY() < level.getMaxY(); i++) {
			cursor.move(Direction.UP);
			final BlockState state = level.getBlockState(cursor);
			if (state.is(BlockTags.LEAVES)) {
				final BlockPos below = cursor.below();
				if (level.getBlockState(below).isAir()) {
					level.setBlock(below, Blocks.PALE_HANGING_MOSS.defaultBlockState(), Block.UPDATE_ALL);
				}
				return;
			}
			if (!state.isAir()) {
				return; // blocked by something other than leaves
			}
		}
	}

	private BiomePaling() {}
}
