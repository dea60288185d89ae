// Stand-in for the host (game): one point of interest: where and of which type.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public record PoiRecord(BlockPos pos, Holder<PoiType> type) {
	public BlockPos getPos() {
		return pos;
	}

	public Holder<PoiType> getPoiType() {
		return type;
	}
}
