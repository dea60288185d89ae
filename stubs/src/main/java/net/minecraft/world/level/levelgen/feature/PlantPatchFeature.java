// Stand-in for the host (game): a vanilla-style plant patch: tries random surface spots near the spot and plants a block where it can survive.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

/**
 * {@code tries} times, a spot within {@code spread} blocks of the origin on the surface; one of the
 * {@code blocks} (picked at random) is planted where the spot is air and the block can survive there.
 */
@SuppressWarnings("rawtypes")
public record PlantPatchFeature(List<BlockState> blocks, int tries, int spread) implements Feature {
    public static final MapCodec<PlantPatchFeature> CODEC = WorldgenCodecs.mapOf(fields -> {
        List<BlockState> blocks = new ArrayList<>();
        for (Object element : WorldgenCodecs.listOrOne(WorldgenCodecs.required(fields, "blocks", "plant patch"))) {
            blocks.add(BlockState.CODEC.decode(element));
        }
        return new PlantPatchFeature(List.copyOf(blocks), WorldgenCodecs.getInt(fields, "tries", 8),
                WorldgenCodecs.getInt(fields, "spread", 3));
    }, (patch, out) -> {
        List<Object> blocks = new ArrayList<>();
        for (BlockState block : patch.blocks()) {
            blocks.add(BlockState.CODEC.encode(block));
        }
        out.put("blocks", blocks);
        out.put("tries", patch.tries());
        out.put("spread", patch.spread());
    });

    @Override
    public MapCodec<PlantPatchFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        boolean placed = false;
        for (int i = 0; i < tries; i++) {
            int x = origin.getX() + random.nextInt(spread * 2 + 1) - spread;
            int z = origin.getZ() + random.nextInt(spread * 2 + 1) - spread;
            BlockPos pos = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            if (Math.abs(pos.getY() - origin.getY()) > 3) {
                continue;
            }
            BlockState block = blocks.get(random.nextInt(blocks.size()));
            if (level.getBlockState(pos).isAir() && block.canSurvive(level, pos)) {
                level.setBlock(pos, block, 2);
                placed = true;
            }
        }
        return placed;
    }
}
