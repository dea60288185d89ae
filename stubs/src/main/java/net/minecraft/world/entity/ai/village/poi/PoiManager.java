// Stand-in for the host (game): a level's points of interest, kept in step with its blocks: every block write tells onBlockChanged, which keeps a record wherever the state is in a registered PoiType's set.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class PoiManager {
	private final Map<BlockPos, PoiRecord> records = new LinkedHashMap<>();
	private Map<BlockState, Holder<PoiType>> typeByState;

	/** Tickets are not tracked: every occupancy matches any record. */
	public enum Occupancy {
		HAS_SPACE, IS_OCCUPIED, ANY
	}

	/** The registry is complete before any level exists: read it once. */
	private Holder<PoiType> typeOf(BlockState state) {
		if (typeByState == null) {
			typeByState = new HashMap<>();
			// A state in two types goes to the first listed here; the game refuses such a state
			// with an exception.
			BuiltInRegistries.POINT_OF_INTEREST_TYPE.listElements().forEach(type -> type.value().matchingStates().forEach(s -> typeByState.putIfAbsent(s, type)));
		}
		return typeByState.get(state);
	}

	/** Host: called for every block change at pos. */
	public void onBlockChanged(BlockPos pos, BlockState state) {
		Holder<PoiType> type = typeOf(state);
		PoiRecord old = records.get(pos);
		if (type == null) {
			records.remove(pos);
		} else if (old == null || old.type() != type) {
			records.put(pos.immutable(), new PoiRecord(pos.immutable(), type));
		}
	}

	/** Re-checks the records in loaded chunks around the centre against their blocks. */
	public void ensureLoadedAndValid(LevelReader level, BlockPos centre, int radius) {
		getInSquare(t -> true, centre, radius, Occupancy.ANY).filter(r -> level.isLoaded(r.pos()))
				.toList().forEach(r -> onBlockChanged(r.pos(), level.getBlockState(r.pos())));
	}

	/** Records whose x and z are within radius of the centre's (any y), nearest first. */
	public Stream<PoiRecord> getInSquare(Predicate<Holder<PoiType>> type, BlockPos centre, int radius, Occupancy occupancy) {
		return List.copyOf(records.values()).stream()
				.filter(r -> Math.abs(r.pos().getX() - centre.getX()) <= radius && Math.abs(r.pos().getZ() - centre.getZ()) <= radius && type.test(r.type()))
				.sorted(Comparator.comparingDouble(r -> r.pos().distSqr(centre)));
	}
}
