// Stand-in for the host (game): a decorator a tree feature runs once its trunk and leaves are placed; decoded by "type" through the tree decorator type registry.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.WorldgenCodecs;

public abstract class TreeDecorator {
    /** {"type": id, ...} through the tree decorator type registry. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<TreeDecorator> CODEC = WorldgenCodecs.of(plain -> {
        Map<String, Object> map = WorldgenCodecs.map(plain, "tree decorator");
        String type = WorldgenCodecs.getString(map, "type", "tree decorator");
        TreeDecoratorType<?> decoratorType = BuiltInRegistries.TREE_DECORATOR_TYPE.getValue(Identifier.parse(type));
        if (decoratorType == null) {
            throw new IllegalStateException("Unknown tree decorator type: " + type);
        }
        Map<String, Object> fields = new LinkedHashMap<>(map);
        fields.remove("type");
        return (TreeDecorator) ((MapCodec) decoratorType.codec()).decode(fields);
    }, decorator -> {
        TreeDecoratorType<?> decoratorType = decorator.type();
        Identifier type = BuiltInRegistries.TREE_DECORATOR_TYPE.getKey(decoratorType);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("type", String.valueOf(type));
        ((MapCodec) decoratorType.codec()).encode(decorator, out);
        return out;
    });

    protected TreeDecorator() {
    }

    protected abstract TreeDecoratorType<?> type();

    public abstract void place(Context context);

    /** What a decorator sees of the tree it decorates: its logs (lowest first), its leaves and the world. */
    public static class Context {
        private final WorldGenLevel level;
        private final RandomSource random;
        private final List<BlockPos> logs;
        private final List<BlockPos> leaves;

        public Context(WorldGenLevel level, RandomSource random, List<BlockPos> logs, List<BlockPos> leaves) {
            this.level = level;
            this.random = random;
            this.logs = logs;
            this.leaves = leaves;
        }

        public WorldGenLevel level() {
            return level;
        }

        public RandomSource random() {
            return random;
        }

        /** The trunk's logs, lowest first. */
        public List<BlockPos> logs() {
            return logs;
        }

        public List<BlockPos> leaves() {
            return leaves;
        }

        /** Sets a block as tree generation does (clients told, no neighbour updates). */
        public void setBlock(BlockPos pos, BlockState state) {
            level.setBlock(pos, state, 2);
        }

        public boolean checkBlock(BlockPos pos, Predicate<BlockState> predicate) {
            return predicate.test(level.getBlockState(pos));
        }

        public boolean isAir(BlockPos pos) {
            return level.getBlockState(pos).isAir();
        }
    }
}
