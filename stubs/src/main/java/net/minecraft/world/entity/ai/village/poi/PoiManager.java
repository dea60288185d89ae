// Stand-in for the host (game): a level's points of interest, kept in step with its blocks: every block
// write (ChunkAccess.setBlockState) tells the manager, which adds a record where the new state belongs to a
// registered PoiType's state set and drops the one whose state no longer does.
package net.minecraft.world.entity.ai.village.poi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public class PoiManager {
    private final Map<BlockPos, PoiRecord> records = new LinkedHashMap<>();
    private Map<BlockState, Holder<PoiType>> typeByState = Map.of();
    private int knownTypeCount = -1;

    public enum Occupancy {
        HAS_SPACE(PoiRecord::hasSpace),
        IS_OCCUPIED(PoiRecord::isOccupied),
        ANY(record -> true);

        private final Predicate<? super PoiRecord> test;

        Occupancy(Predicate<? super PoiRecord> test) {
            this.test = test;
        }

        public Predicate<? super PoiRecord> getTest() {
            return test;
        }
    }

    /** The registered POI type the state belongs to, if any. */
    public Optional<Holder<PoiType>> typeOf(BlockState state) {
        refreshTypes();
        return Optional.ofNullable(typeByState.get(state));
    }

    private void refreshTypes() {
        List<Holder.Reference<PoiType>> types = BuiltInRegistries.POINT_OF_INTEREST_TYPE.listElements().toList();
        if (types.size() == knownTypeCount) {
            return;
        }
        Map<BlockState, Holder<PoiType>> map = new HashMap<>();
        for (Holder.Reference<PoiType> type : types) {
            for (BlockState state : type.value().matchingStates()) {
                map.putIfAbsent(state, type);
            }
        }
        typeByState = map;
        knownTypeCount = types.size();
    }

    /** Host-internal: called for every block change at {@code pos}. */
    public void onBlockChanged(BlockPos pos, BlockState oldState, BlockState newState) {
        Holder<PoiType> newType = typeOf(newState).orElse(null);
        PoiRecord existing = records.get(pos);
        if (existing != null && existing.getPoiType() == newType) {
            return;
        }
        if (existing != null) {
            records.remove(pos);
        }
        if (newType != null) {
            BlockPos key = pos.immutable();
            records.put(key, new PoiRecord(key, newType));
        }
    }

    public void add(BlockPos pos, Holder<PoiType> type) {
        BlockPos key = pos.immutable();
        records.put(key, new PoiRecord(key, type));
    }

    public void remove(BlockPos pos) {
        records.remove(pos);
    }

    public @Nullable PoiRecord getRecord(BlockPos pos) {
        return records.get(pos);
    }

    public Optional<Holder<PoiType>> getType(BlockPos pos) {
        return Optional.ofNullable(records.get(pos)).map(PoiRecord::getPoiType);
    }

    public boolean existsAtPosition(Predicate<Holder<PoiType>> type, BlockPos pos) {
        PoiRecord record = records.get(pos);
        return record != null && type.test(record.getPoiType());
    }

    /**
     * Re-checks the records around {@code centre} against the blocks (dropping stale ones, adding missing
     * ones), within the chunks already loaded; never loads chunks.
     */
    public void ensureLoadedAndValid(LevelReader level, BlockPos centre, int radius) {
        for (PoiRecord record : new ArrayList<>(records.values())) {
            BlockPos pos = record.getPos();
            if (Math.abs(pos.getX() - centre.getX()) <= radius && Math.abs(pos.getZ() - centre.getZ()) <= radius
                    && level.isLoaded(pos)) {
                BlockState state = level.getBlockState(pos);
                if (!record.getPoiType().value().is(state)) {
                    onBlockChanged(pos, state, state);
                }
            }
        }
    }

    /** Every record whose x and z lie within {@code radius} of the centre's (any height), nearest first. */
    public Stream<PoiRecord> getInSquare(Predicate<Holder<PoiType>> typePredicate, BlockPos centre, int radius,
            Occupancy occupancy) {
        return new ArrayList<>(records.values()).stream()
                .filter(record -> Math.abs(record.getPos().getX() - centre.getX()) <= radius
                        && Math.abs(record.getPos().getZ() - centre.getZ()) <= radius)
                .filter(record -> typePredicate.test(record.getPoiType()))
                .filter(occupancy.getTest())
                .sorted(Comparator.comparingDouble(record -> record.getPos().distSqr(centre)));
    }

    /** Every record within {@code radius} blocks (Euclidean) of the centre. */
    public Stream<PoiRecord> getInRange(Predicate<Holder<PoiType>> typePredicate, BlockPos centre, int radius,
            Occupancy occupancy) {
        double radiusSq = (double) radius * radius;
        return getInSquare(typePredicate, centre, radius, occupancy)
                .filter(record -> record.getPos().distSqr(centre) <= radiusSq);
    }

    /** Host-internal: every record held, for saving and the console. */
    public List<PoiRecord> all() {
        return List.copyOf(records.values());
    }

    /** Host-internal: drops every record in the chunk (when a chunk is replaced, e.g. on reload). */
    public void clear() {
        records.clear();
    }
}
