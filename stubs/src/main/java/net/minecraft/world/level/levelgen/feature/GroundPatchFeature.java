// Stand-in for the host (game): a vanilla-style ground patch: soil around the spot becomes a block, some with a carpet on top.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

/**
 * Within {@code radius} of the spot (a disc, thinning towards its rim), the soil block at the top of each
 * column becomes {@code block}; where the block above is air, {@code carpet} goes on top with
 * {@code carpetChance}.
 */
@SuppressWarnings("rawtypes")
public record GroundPatchFeature(BlockState block, Optional<BlockState> carpet, int radius, float carpetChance) implements Feature {
    public static final MapCodec<GroundPatchFeature> CODEC = WorldgenCodecs.mapOf(fields -> new GroundPatchFeature(
            BlockState.CODEC.decode(WorldgenCodecs.required(fields, "block", "ground patch")),
            fields.get("carpet") == null ? Optional.empty() : Optional.of(BlockState.CODEC.decode(fields.get("carpet"))),
            WorldgenCodecs.getInt(fields, "radius", 3),
            (float) WorldgenCodecs.getDouble(fields, "carpet_chance", 0.3)), (patch, out) -> {
        out.put("block", BlockState.CODEC.encode(patch.block()));
        patch.carpet().ifPresent(carpet -> out.put("carpet", BlockState.CODEC.encode(carpet)));
        out.put("radius", patch.radius());
        out.put("carpet_chance", (double) patch.carpetChance());
    });

    @Override
    public MapCodec<GroundPatchFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        boolean placed = false;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int d2 = dx * dx + dz * dz;
                if (d2 > radius * radius || (d2 * 2 > radius * radius && random.nextFloat() < 0.5F)) {
                    continue;
                }
                int x = origin.getX() + dx;
                int z = origin.getZ() + dz;
                int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                if (Math.abs(surfaceY - origin.getY()) > 3) {
                    continue;
                }
                BlockPos ground = new BlockPos(x, surfaceY - 1, z);
                BlockState state = level.getBlockState(ground);
                if (!(state.is(BlockTags.DIRT) || state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT))) {
                    continue;
                }
                level.setBlock(ground, block, 2);
                placed = true;
                if (carpet.isPresent() && random.nextFloat() < carpetChance && level.getBlockState(ground.above()).isAir()) {
                    level.setBlock(ground.above(), carpet.get(), 2);
                }
            }
        }
        return placed;
    }
}
