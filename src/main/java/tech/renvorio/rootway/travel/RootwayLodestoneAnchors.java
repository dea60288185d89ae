package tech.renvorio.rootway.travel;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import tech.renvorio.rootway.Rootway;
import tech.renvorio.rootway.registry.RootwayBlocks;

/**
 * Creaking lodestones Rootway knows of in a level, so a new one too close to an existing one can be refused.
 */
public class RootwayLodestoneAnchors extends SavedData {
    public static final Codec<RootwayLodestoneAnchors> CODEC = BlockPos.CODEC.listOf().xmap(RootwayLodestoneAnchors::new, data -> data.anchors);
    public static final SavedDataType<RootwayLodestoneAnchors> TYPE = new SavedDataType<>(Rootway.id("lodestone_anchors"), RootwayLodestoneAnchors::new, CODEC);

    private final List<BlockPos> anchors;

    public RootwayLodestoneAnchors() {
        this(List.of());
    }

    private RootwayLodestoneAnchors(List<BlockPos> anchors) {
        this.anchors = new ArrayList<>(anchors);
    }

    public static RootwayLodestoneAnchors get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Whether a known creaking lodestone lies closer than {@code minimumDistance} to {@code candidate}.
     * <p>
     * Anchors in loaded chunks that are no longer creaking lodestones are forgotten on the way. Anchors in unloaded
     * chunks are kept and still count.
     */
    public boolean isTooClose(ServerLevel level, BlockPos candidate, int minimumDistance) {
        // Uses long so the square of a large distance cannot overflow; the test is strict, so
        // exactly minimumDistance is allowed.
        long minimumDistanceSqr = (long) minimumDistance * minimumDistance;
        boolean removed = false;

        for (Iterator<BlockPos> iterator = this.anchors.iterator(); iterator.hasNext(); ) {
            BlockPos anchor = iterator.next();
            // Only loaded positions are checked, so this never loads chunks.
            if (level.isLoaded(anchor) && !level.getBlockState(anchor).is(RootwayBlocks.CREAKING_LODESTONE.get())) {
                iterator.remove();
                removed = true;
                continue;
            }
            if (anchor.distSqr(candidate) < minimumDistanceSqr) {
                // Anchors already removed are still marked dirty before the early return. Anchors
                // after this point are not examined this call.
                if (removed) {
                    this.setDirty();
                }
                return true;
            }
        }

        if (removed) {
            this.setDirty();
        }
        return false;
    }

    public void add(BlockPos pos) {
        // Duplicates are ignored, so each position appears at most once.
        if (this.anchors.stream().noneMatch(pos::equals)) {
            this.anchors.add(pos.immutable());
            this.setDirty();
        }
    }

    public void remove(BlockPos pos) {
        if (this.anchors.removeIf(pos::equals)) {
            this.setDirty();
        }
    }
}
