/*
 * Registers one point-of-interest type made up of every ancient heart block state whose ACTIVE
 * property is true, which lets point-of-interest searches find active hearts.
 */
package tech.renvorio.rootway.registry;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tech.renvorio.rootway.block.AncientHeartBlock;

public final class RootwayPoiTypes {

    public static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, "rootway");

    /** Covers every Ancient Heart state whose ACTIVE property is set. */
    public static final DeferredHolder<PoiType, PoiType> ACTIVE_GATEWAY =
            POI_TYPES.register("active_gateway", () -> new PoiType(activeAncientHearts(), 0, 1));

    /**
     * Walks every possible state of the block and keeps only those with ACTIVE set, so with two
     * boolean properties, four states reduce to two. Because it reads the block holder, it only
     * works once blocks are registered, and the supplier above defers the call until then; the 0
     * and 1 passed next to it are the ticket count and valid range.
     */
    private static Set<BlockState> activeAncientHearts() {
        return RootwayBlocks.ANCIENT_HEART.get().getStateDefinition().getPossibleStates().stream()
                .filter(state -> state.getValue(AncientHeartBlock.ACTIVE))
                .collect(ImmutableSet.toImmutableSet());
    }

    private RootwayPoiTypes() {}
}
