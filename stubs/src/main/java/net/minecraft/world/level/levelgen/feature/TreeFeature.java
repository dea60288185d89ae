// Stand-in for the host (game): the vanilla tree feature type: grows a trunk (1x1 or 2x2) from a sapling spot and a round crown, then runs its decorators on the logs, lowest first.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldgenCodecs;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;

/**
 * A tree grown at a sapling spot: {@code trunkWidth} x {@code trunkWidth} columns of {@code trunk}
 * (the spot and the columns east and south of it), {@code baseHeight} to {@code baseHeight + heightRand}
 * tall, topped with a rounded crown of {@code leaves} of {@code foliageRadius}. It grows only where the
 * ground under every trunk column is soil and the trunk's cells are free; then the decorators run.
 */
@SuppressWarnings("rawtypes")
public record TreeFeature(BlockState trunk, BlockState leaves, int trunkWidth, int baseHeight, int heightRand,
        int foliageRadius, List<TreeDecorator> decorators) implements Feature {
    public static final MapCodec<TreeFeature> CODEC = WorldgenCodecs.mapOf(fields -> {
        List<TreeDecorator> decorators = new ArrayList<>();
        Object list = fields.get("decorators");
        if (list != null) {
            for (Object element : WorldgenCodecs.list(list, "tree decorators")) {
                decorators.add(TreeDecorator.CODEC.decode(element));
            }
        }
        int width = WorldgenCodecs.getInt(fields, "trunk_width", 1);
        if (width != 1 && width != 2) {
            throw new IllegalStateException("trunk_width must be 1 or 2: " + width);
        }
        return new TreeFeature(
                BlockState.CODEC.decode(WorldgenCodecs.required(fields, "trunk", "tree")),
                BlockState.CODEC.decode(WorldgenCodecs.required(fields, "leaves", "tree")),
                width,
                WorldgenCodecs.getInt(fields, "base_height", 5),
                WorldgenCodecs.getInt(fields, "height_rand", 2),
                WorldgenCodecs.getInt(fields, "foliage_radius", 2),
                List.copyOf(decorators));
    }, (tree, out) -> {
        out.put("trunk", BlockState.CODEC.encode(tree.trunk()));
        out.put("leaves", BlockState.CODEC.encode(tree.leaves()));
        out.put("trunk_width", tree.trunkWidth());
        out.put("base_height", tree.baseHeight());
        out.put("height_rand", tree.heightRand());
        out.put("foliage_radius", tree.foliageRadius());
        List<Object> decorators = new ArrayList<>();
        for (TreeDecorator decorator : tree.decorators()) {
            decorators.add(TreeDecorator.CODEC.encode(decorator));
        }
        out.put("decorators", decorators);
    });

    @Override
    public MapCodec<TreeFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        int height = baseHeight + (heightRand > 0 ? random.nextInt(heightRand + 1) : 0);
        // The crown reaches two blocks above the trunk.
        if (origin.getY() <= level.getMinY() || origin.getY() + height + 2 >= level.getMaxY()) {
            return false;
        }
        for (int dx = 0; dx < trunkWidth; dx++) {
            for (int dz = 0; dz < trunkWidth; dz++) {
                BlockPos column = origin.offset(dx, 0, dz);
                if (!isSoil(level.getBlockState(column.below()))) {
                    return false;
                }
                for (int y = 0; y < height; y++) {
                    if (!canGrowInto(level.getBlockState(column.above(y)))) {
                        return false;
                    }
                }
            }
        }

        // The trunk, lowest layer first.
        BlockState log = trunk.hasProperty(RotatedPillarBlock.AXIS) ? trunk.setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y) : trunk;
        List<BlockPos> logs = new ArrayList<>();
        for (int y = 0; y < height; y++) {
            for (int dz = 0; dz < trunkWidth; dz++) {
                for (int dx = 0; dx < trunkWidth; dx++) {
                    BlockPos pos = origin.offset(dx, y, dz);
                    level.setBlock(pos, log, 2);
                    logs.add(pos);
                }
            }
        }
        // Soil under the trunk becomes dirt, as a grown tree's roots leave it.
        for (int dx = 0; dx < trunkWidth; dx++) {
            for (int dz = 0; dz < trunkWidth; dz++) {
                BlockPos below = origin.offset(dx, -1, dz);
                if (level.getBlockState(below).is(Blocks.GRASS_BLOCK)) {
                    level.setBlock(below, Blocks.DIRT.defaultBlockState(), 2);
                }
            }
        }

        // The crown: layers from two below the trunk's top to two above it, round around the trunk's centre.
        List<BlockPos> leafPositions = new ArrayList<>();
        double centreX = origin.getX() + (trunkWidth - 1) / 2.0;
        double centreZ = origin.getZ() + (trunkWidth - 1) / 2.0;
        int top = origin.getY() + height;
        for (int y = top - 2; y <= top + 1; y++) {
            int layer = y - top;
            double radius = foliageRadius + (trunkWidth - 1) * 0.5 - (layer >= 0 ? layer + 1 : 0) + 0.5;
            int reach = (int) Math.ceil(radius + 1);
            for (int x = (int) Math.floor(centreX - reach); x <= (int) Math.ceil(centreX + reach); x++) {
                for (int z = (int) Math.floor(centreZ - reach); z <= (int) Math.ceil(centreZ + reach); z++) {
                    double ddx = x - centreX;
                    double ddz = z - centreZ;
                    if (ddx * ddx + ddz * ddz > radius * radius) {
                        continue;
                    }
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState existing = level.getBlockState(pos);
                    if (existing.isAir() || (existing.canBeReplaced() && existing.getFluidState().isEmpty())) {
                        level.setBlock(pos, leaves, 2);
                        leafPositions.add(pos);
                    }
                }
            }
        }

        if (!decorators.isEmpty()) {
            TreeDecorator.Context context = new TreeDecorator.Context(level, random, List.copyOf(logs), List.copyOf(leafPositions));
            for (TreeDecorator decorator : decorators) {
                decorator.place(context);
            }
        }
        return true;
    }

    private static boolean isSoil(BlockState state) {
        return state.is(BlockTags.DIRT) || state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT)
                || state.is(Blocks.PALE_MOSS_BLOCK);
    }

    private static boolean canGrowInto(BlockState state) {
        return state.isAir() || state.is(BlockTags.LEAVES) || (state.canBeReplaced() && state.getFluidState().isEmpty());
    }
}
