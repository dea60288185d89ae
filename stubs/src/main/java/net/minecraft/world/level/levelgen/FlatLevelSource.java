// Stand-in for the host (game): a flat generator: grass on three layers of dirt, its top at surface_y, stone below down to the bottom.
package net.minecraft.world.level.levelgen;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;

public final class FlatLevelSource extends ChunkGenerator {
    private final int surfaceY;

    public FlatLevelSource(BiomeSource biomeSource, int surfaceY) {
        super(biomeSource);
        this.surfaceY = surfaceY;
    }

    /** The y of the grass layer. */
    public int surfaceY() {
        return surfaceY;
    }

    @Override
    public void buildTerrain(ServerLevel level, ChunkAccess chunk) {
        fillBiomes(level, chunk);
        ChunkPos pos = chunk.getPos();
        int top = Math.min(surfaceY, chunk.getMinY() + chunk.getHeight() - 1);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = chunk.getMinY(); y <= top; y++) {
            BlockState state = y == surfaceY ? Blocks.GRASS_BLOCK.defaultBlockState()
                    : y >= surfaceY - 3 ? Blocks.DIRT.defaultBlockState() : Blocks.STONE.defaultBlockState();
            for (int x = pos.getMinBlockX(); x < pos.getMinBlockX() + 16; x++) {
                for (int z = pos.getMinBlockZ(); z < pos.getMinBlockZ() + 16; z++) {
                    chunk.setBlockState(cursor.set(x, y, z), state);
                }
            }
        }
    }

    @Override
    protected String typeName() {
        return "minecraft:flat";
    }

    @Override
    protected void encodeFields(Map<String, Object> out) {
        out.put("biome_source", BiomeSource.CODEC.encode(biomeSource));
        out.put("surface_y", surfaceY);
    }

    public static FlatLevelSource decodeFields(Map<String, Object> map) {
        return new FlatLevelSource(BiomeSource.CODEC.decode(WorldgenCodecs.required(map, "biome_source", "flat generator")),
                WorldgenCodecs.getInt(map, "surface_y", 63));
    }
}
