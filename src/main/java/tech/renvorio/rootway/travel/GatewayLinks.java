/*
 * Finds gateway hearts through the point-of-interest index and turns the nearest awake one into a
 * Landing. findLinkedGateway filters records by the active-gateway type, the world border and the
 * heart's ACTIVE state, then picks the closest. landingAtGate asks HeartWall for the wall faces
 * and tries fixed spots before searching nearby. The search radius comes from config and is shrunk
 * inside the Rootway.
 */
package tech.renvorio.rootway.travel;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiRecord;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import tech.renvorio.rootway.RootwayConfig;
import tech.renvorio.rootway.RootwayDimensions;
import tech.renvorio.rootway.block.AncientHeartBlock;
import tech.renvorio.rootway.block.HeartWall;
import tech.renvorio.rootway.registry.RootwayBlocks;
import tech.renvorio.rootway.registry.RootwayPoiTypes;

/** Finds active gateways and the landing spots beside them. */
public final class GatewayLinks {
    /**
     * The nearest awake gateway heart within the search radius and the world border, with a landing beside it.
     * Empty if there is none or no landing fits.
     */
    public static Optional<Landing> findLinkedGateway(ServerLevel level, BlockPos target) {
        int radius = searchRadius(level);
        // A radius of zero or less turns gateway lookup off.
        if (radius <= 0) {
            return Optional.empty();
        }
        PoiManager poiManager = level.getPoiManager();
        // Makes sure point-of-interest data in the radius is loaded and checked before it is
        // queried.
        poiManager.ensureLoadedAndValid(level, target, radius);
        // Searches a square, not a circle. Equal distances are settled by the lower Y.
        return poiManager.getInSquare(poi -> poi.is(RootwayPoiTypes.ACTIVE_GATEWAY.getId()), target, radius, PoiManager.Occupancy.ANY)
                .map(PoiRecord::getPos)
                .filter(level.getWorldBorder()::isWithinBounds)
                .filter(heartPos -> isAwakeHeart(level.getBlockState(heartPos)))
                .min(Comparator.comparingDouble((BlockPos heartPos) -> heartPos.distSqr(target))
                        .thenComparingInt(Vec3i::getY))
                .flatMap(heartPos -> landingAtGate(level, heartPos));
    }

    private static int searchRadius(ServerLevel level) {
        int configured = RootwayConfig.GATEWAY_SEARCH_RADIUS.get();
        // In the Rootway the radius is configured / 8 but at least 4 when it is positive. For
        // example, 128 becomes 16, 16 becomes 4, and 0 stays 0.
        return RootwayDimensions.isRootway(level) ? Math.max(configured > 0 ? 4 : 0, configured / 8) : configured;
    }

    private static boolean isAwakeHeart(BlockState state) {
        return state.is(RootwayBlocks.ANCIENT_HEART.get()) && state.getValue(AncientHeartBlock.ACTIVE);
    }

    /** Lands two blocks out from a face of the heart's wall, or at a safe spot near one. */
    public static Optional<Landing> landingAtGate(ServerLevel level, BlockPos heartPos) {
        BlockState state = level.getBlockState(heartPos);
        // A vertical heart axis falls back to X as the wall's preferred axis.
        Direction.Axis preferredAxis = state.getValue(AncientHeartBlock.AXIS).isHorizontal()
                ? state.getValue(AncientHeartBlock.AXIS)
                : Direction.Axis.X;
        Optional<HeartWall> wall = HeartWall.find(level, heartPos, preferredAxis);
        if (wall.isEmpty()) {
            return Optional.empty();
        }
        for (Direction face : wall.get().faces()) {
            // First pass: for each face, the block one below the heart and two out from it, facing
            // along that face.
            BlockPos deep = heartPos.below().relative(face, 2);
            if (SafeLanding.isSafe(level, deep)) {
                return Optional.of(Landing.atGate(Vec3.atBottomCenterOf(deep), face.toYRot()));
            }
        }
        // Second pass: searches 3 blocks around each spot two out and rejects spots within
        // Manhattan distance 2 of the heart.
        for (Direction face : wall.get().faces()) {
            Optional<Vec3> beside = SafeLanding.find(level, heartPos.relative(face, 2), 3,
                    candidate -> candidate.distManhattan(heartPos) >= 2);
            if (beside.isPresent()) {
                return Optional.of(Landing.atGate(beside.get(), face.toYRot()));
            }
        }
        return Optional.empty();
    }

    private GatewayLinks() {
    }
}
