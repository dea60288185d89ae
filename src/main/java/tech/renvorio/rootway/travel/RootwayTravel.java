package tech.renvorio.rootway.travel;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

import tech.renvorio.rootway.RootwayConfig;
import tech.renvorio.rootway.RootwayDimensions;
import tech.renvorio.rootway.block.AncientHeartBlockEntity;
import tech.renvorio.rootway.entity.RiftEntity;
import tech.renvorio.rootway.registry.RootwayBlocks;
import tech.renvorio.rootway.registry.RootwaySounds;
import tech.renvorio.rootway.registry.RootwayTags;

/**
 * Works out where rifts, gateways, fractures and lodestones lead, and places the rifts left behind on arrival.
 */
public final class RootwayTravel {
    /** How far to look for solid ground around a landing target. */
    private static final int LANDING_RADIUS = 16;
    /** How far to look for a Pale Garden spot around a garden hint. */
    private static final int GARDEN_LANDING_RADIUS = 24;
    /** The wider search used when nothing is found within {@link #LANDING_RADIUS}. */
    private static final int FALLBACK_LANDING_RADIUS = 48;
    /** How far around a landing to look for fractures already leading to the same source. */
    private static final double FRACTURE_SEARCH_RADIUS = 48.0;

    /**
     * Prepares a rift before it is used. Rifts leading out of the Rootway first look up a nearby Pale Garden
     * asynchronously and are marked ready once that finishes; all others are marked ready at once.
     */
    public static void prepareRift(ServerLevel level, RiftEntity rift) {
        /* Lodestone rifts have no landing to look up. */
        if (rift.getKind() == RiftEntity.Kind.LODESTONE) {
            rift.markReady();
            return;
        }
        // A landing cached on the rift means no garden lookup is needed again.
        if (rift.leadsOutOfRootway() && rift.getLanding() == null) {
            ServerLevel overworld = level.getServer().overworld();
            BlockPos target = scaledTarget(level, overworld, rift.position());
            /* The garden search runs off the main thread; its result is applied back on the server thread. */
            PaleGardenFinder.find(overworld, target).thenAcceptAsync(garden -> {
                // The rift may be gone by the time the asynchronous search finishes, so the result
                // is dropped then.
                if (!rift.isRemoved()) {
                    rift.setGardenHint(garden.orElse(null));
                    rift.markReady();
                }
            }, level.getServer());
            return;
        }

        rift.markReady();
    }

    /**
     * Where stepping into a rift leads. The landing is cached on the rift and recomputed only when it is no
     * longer good.
     */
    public static @Nullable TeleportTransition riftDestination(ServerLevel from, RiftEntity rift, Entity traveller) {
        ServerLevel to = destinationLevel(from);
        if (to == null)
            return null;

        Landing landing = rift.getLanding();
        // Recomputed only when missing or no longer safe, so travellers through the same rift keep
        // arriving at the same spot.
        if (landing == null || !TrunkLanding.isStillGood(to, landing)) {
            BlockPos target = scaledTarget(from, to, rift.position());
            /* A rift leading out of the Rootway lands in a Pale Garden; otherwise the nearest ground is used. */
            boolean intoGarden = rift.leadsOutOfRootway();
            landing = intoGarden ? landInPaleGarden(to, rift.getGardenHint(), target) : landNear(to, target);
            /* Prefer a spot against a trunk, staying inside the Pale Gardens when landing there. */
            landing = TrunkLanding.against(to, landing, feet -> !intoGarden || to.getBiome(feet).is(RootwayTags.Biomes.PALE_GARDENS));
            rift.setLanding(landing);
        }

        return transition(to, landing, traveller, entity -> {
        });
    }

    /**
     * Where stepping into an Ancient Heart gateway leads: a linked gateway on the other side if there is one,
     * otherwise a landing remembered by the heart or found near the scaled target, where a fracture back to the
     * heart is left.
     */
    public static @Nullable TeleportTransition gatewayDestination(ServerLevel from, RiftEntity gate, Entity traveller) {
        ServerLevel to = destinationLevel(from);
        BlockPos heart = gate.getHeartPos();
        if (to == null || heart == null)
            return null;

        BlockPos target = scaledTarget(from, to, Vec3.atCenterOf(heart));
        // An existing linked gateway wins over any remembered or newly found landing, and leaves
        // no fracture.
        Optional<Landing> linked = GatewayLinks.findLinkedGateway(to, target);
        if (linked.isPresent())
            return transition(to, linked.get(), traveller, entity -> {
            });

        /* Reuse the landing the heart remembers, if it is still safe. */
        AncientHeartBlockEntity heartEntity =
                from.getBlockEntity(heart) instanceof AncientHeartBlockEntity found ? found : null;
        Vec3 remembered = heartEntity == null ? null : heartEntity.getFractureLanding();
        // The remembered landing is used only if it is still safe at its block in the destination
        // level.
        boolean usable = remembered != null && SafeLanding.isSafe(to, BlockPos.containing(remembered));
        Optional<Direction> bark = usable ? TrunkLanding.barkBeside(to, BlockPos.containing(remembered)) : Optional.empty();
        Landing landing = bark.isPresent()
                ? Landing.againstBark(remembered, bark.get())
                : TrunkLanding.against(to, usable ? Landing.onGround(remembered) : landNear(to, target), feet -> true);

        // Stores the final landing back on the heart so the next trip through this gateway reuses
        // it.
        if (heartEntity != null)
            heartEntity.setFractureLanding(landing.position());

        GlobalPos source = GlobalPos.of(from.dimension(), heart);
        /* Marked as in a gateway so no wake is torn; a fracture is left instead. */
        Landing atFracture = new Landing(landing.position(), true, landing.yaw());
        return transition(to, atFracture, traveller, entity -> leaveFracture(entity, source));
    }

    /** Walking through a fracture leads back to the Ancient Heart it came from; if the heart is gone, it heals. */
    public static @Nullable TeleportTransition fractureDestination(ServerLevel from, RiftEntity fracture, Entity traveller) {
        GlobalPos source = fracture.getSource();
        ServerLevel to = source == null ? null : from.getServer().getLevel(source.dimension());
        if (to == null)
            return null;

        BlockPos heart = source.pos();
        // Loads the heart's chunk so the block check below does not see an unloaded state.
        to.getChunk(heart);
        if (!to.getBlockState(heart).is(RootwayBlocks.ANCIENT_HEART.get())) {
            // The heart is gone, so the fracture heals and nobody travels.
            fracture.heal(from);
            return null;
        }

        Landing landing = GatewayLinks.landingAtGate(to, heart)
                .orElseGet(() -> new Landing(landNear(to, heart).position(), true, Optional.empty()));

        return transition(to, landing, traveller, entity -> {
        });
    }

    /**
     * Where a lodestone rift leads: the linked endpoint. Closes the rift if the link or its dimension is gone,
     * and refuses players in the Rootway who have not travelled far enough.
     */
    public static @Nullable TeleportTransition lodestoneDestination(ServerLevel from, RiftEntity rift, Entity traveller) {
        BlockPos source = rift.getHeartPos();
        if (source == null)
            return null;

        GlobalPos endpoint = CreakingLodestoneTravel.linkedEndpoint(from, source);
        if (endpoint == null) {
            rift.beginClosing();
            return null;
        }

        // Only players leaving the Rootway are checked; other entities and other levels pass
        // freely.
        if (RootwayDimensions.isRootway(from) && traveller instanceof Player player
                && !CreakingLodestoneJourney.hasTravelledFarEnough(player)) {
            player.sendOverlayMessage(Component.translatable(
                    "block.rootway.creaking_lodestone.journey_short"));
            from.playSound(null, source, RootwaySounds.GAPING_HEART_REFUSE.get(), SoundSource.BLOCKS, 0.8F, 0.8F);
            return null;
        }

        ServerLevel to = from.getServer().getLevel(endpoint.dimension());
        if (to == null) {
            rift.beginClosing();
            return null;
        }

        return transition(to, CreakingLodestoneTravel.landingAt(to, endpoint.pos()), traveller, entity -> {
        });
    }

    /**
     * The level a passage from this level leads to: the overworld from the Rootway, the Rootway from a level
     * that can host passages, or null otherwise.
     */
    public static @Nullable ServerLevel destinationLevel(ServerLevel from) {
        if (RootwayDimensions.isRootway(from))
            return from.getServer().overworld();
        if (RootwayDimensions.canHostPassage(from))
            return from.getServer().getLevel(RootwayDimensions.ROOTWAY);
        return null;
    }

    /**
     * Maps a position into another level using the dimensions' teleportation scale, clamped to the target's
     * height range and world border.
     */
    public static BlockPos scaledTarget(ServerLevel from, ServerLevel to, Vec3 position) {
        double scale = DimensionType.getTeleportationScale(from.dimensionType(), to.dimensionType());
        // Keeps y at least one above the bottom and two below the top so a two-block-tall
        // traveller fits.
        double y = Math.clamp(position.y, to.getMinY() + 1, to.getMaxY() - 2);
        // With a scale of 8, x = 100 maps to 800 before the border clamp.
        return to.getWorldBorder().clampToBounds(position.x * scale, y, position.z * scale);
    }

    /** Solid ground near a target, raising a mound if none is found. */
    private static Landing landNear(ServerLevel level, BlockPos target) {
        /* The Rootway uses its own island search instead. */
        if (RootwayDimensions.isRootway(level))
            return landOnIsland(level, target);

        // Tries 16 blocks, then 48, and only then raises a mound, so this always yields a landing.
        Vec3 spot = SafeLanding.find(level, target, LANDING_RADIUS, pos -> true)
                .or(() -> SafeLanding.find(level, target, FALLBACK_LANDING_RADIUS, pos -> true))
                .orElseGet(() -> SafeLanding.raiseMound(level, target));
        return Landing.onGround(spot);
    }

    /** Ground on a nearby island, or a raft if none is found. */
    private static Landing landOnIsland(ServerLevel level, BlockPos target) {
        // A found island still needs a safe spot within 16 blocks of its solid run, or the raft is
        // used.
        Optional<Vec3> spot = RootwayTerrain.findIsland(level, target)
                .flatMap(island -> SafeLanding.find(level, island, LANDING_RADIUS, pos -> true));
        return Landing.onGround(spot.orElseGet(() -> RootwayTerrain.raft(level, target)));
    }

    /**
     * A landing inside the Pale Gardens near the hint. If none is found, lands near the hint (or the target) and
     * seeds a Pale Garden around the landing.
     */
    private static Landing landInPaleGarden(ServerLevel overworld, @Nullable BlockPos gardenHint, BlockPos target) {
        if (gardenHint != null) {
            Optional<Vec3> inGarden = SafeLanding.find(overworld, gardenHint, GARDEN_LANDING_RADIUS,
                    feet -> overworld.getBiome(feet).is(RootwayTags.Biomes.PALE_GARDENS));
            if (inGarden.isPresent())
                return Landing.onGround(inGarden.get());
        }

        // Seeding happens only on this path, around wherever the landing ended up.
        BlockPos centre = gardenHint != null ? gardenHint : target;
        Landing landing = landNear(overworld, centre);
        BlockPos feet = BlockPos.containing(landing.position());
        PaleGardenSeeder.seed(overworld, feet, RootwayConfig.SEEDED_GARDEN_RADIUS.get());
        return landing;
    }

    private static TeleportTransition transition(ServerLevel to, Landing landing, Entity traveller,
                                                 TeleportTransition.PostTeleportTransition then) {
        /* Keep the traveller's yaw unless the landing specifies one. */
        float yaw = landing.yaw().orElse(traveller.getYRot());
        return new TeleportTransition(to, landing.position(), Vec3.ZERO, yaw, traveller.getXRot(),
                arrive(landing).then(then));
    }

    /**
     * On arrival: places a portal ticket, plays the travel sound and, unless the landing is in a gateway, tears a
     * wake rift beside the traveller.
     */
    private static TeleportTransition.PostTeleportTransition arrive(Landing landing) {
        return entity -> {
            // Arrival steps only run for entities in a server level.
            if (!(entity.level() instanceof ServerLevel level))
                return;
            BlockPos pos = entity.blockPosition();
            entity.placePortalTicket(pos);
            level.playSound(null, pos, RootwaySounds.TRAVEL.get(), SoundSource.AMBIENT, 1.0F,
                    0.9F + level.getRandom().nextFloat() * 0.2F);

            if (!landing.inGateway())
                tearWake(level, entity, landing);
        };
    }

    /**
     * Opens a wake rift where the traveller arrived: in the bark when the landing is against a trunk, otherwise
     * behind or in front of the traveller where there is room.
     */
    private static void tearWake(ServerLevel level, Entity traveller, Landing landing) {
        // Any rift within three blocks of the traveller, of any kind, stops the wake.
        AABB nearby = traveller.getBoundingBox().inflate(3.0);
        /* Don't open a wake if any rift is already close by. */
        if (!level.getEntitiesOfClass(RiftEntity.class, nearby).isEmpty())
            return;

        if (landing.bark().isPresent()) {
            Direction bark = landing.bark().get();
            level.addFreshEntity(RiftEntity.wake(level, TrunkLanding.inBark(landing.position(), bark), bark.getOpposite()));
            return;
        }

        Direction forward = Direction.fromYRot(traveller.getYRot());
        // Behind is tried before in front; if neither has room, no wake is opened.
        for (Direction side : new Direction[]{forward.getOpposite(), forward}) {
            Vec3 base = beside(traveller.position(), side);
            // A half-width of 1 asks for a clear area three wide and three high.
            if (hasRoom(level, base, side, 1)) {
                level.addFreshEntity(RiftEntity.wake(level, base, side.getOpposite()));
                return;
            }
        }
    }

    /** Requests a fracture at the traveller's arrival position, leading back to the source heart. */
    private static void leaveFracture(Entity traveller, GlobalPos source) {
        if (traveller.level() instanceof ServerLevel level)
            PendingFractures.request(level, traveller.position(), traveller.getYRot(), source);
    }

    /**
     * Places a fracture leading back to the source near the landing. An existing fracture to the same source that
     * is already in place is reused; other fractures to the same source nearby are removed.
     */
    static void placeFracture(ServerLevel level, Vec3 landing, float yaw, GlobalPos source) {
        // Other fractures count only within four blocks, while own fractures are gathered out to
        // 48.
        AABB around = new AABB(landing, landing).inflate(4.0);
        /* Fractures leading elsewhere, which a new fracture must keep clear of. */
        List<RiftEntity> fractures = level.getEntitiesOfClass(RiftEntity.class, around,
                rift -> rift.getKind() == RiftEntity.Kind.FRACTURE && !source.equals(rift.getSource()));

        Optional<Direction> bark = TrunkLanding.barkBeside(level, BlockPos.containing(landing));

        /* Fractures already leading to the same source. */
        List<RiftEntity> own = level.getEntitiesOfClass(RiftEntity.class, new AABB(landing, landing).inflate(FRACTURE_SEARCH_RADIUS),
                rift -> rift.getKind() == RiftEntity.Kind.FRACTURE && source.equals(rift.getSource()));

        /* The spot in the adjacent bark, if there is a trunk and no other fracture sits there. */
        Vec3 inBark = bark
                .map(side -> TrunkLanding.inBark(landing, side))
                .filter(base -> isFree(fractures, base))
                .orElse(null);

        for (RiftEntity fracture : own) {
            // In bark, an existing fracture counts only within half a block; otherwise the squared
            // distance is compared to 16, so within four blocks.
            boolean inPlace = inBark != null
                    ? fracture.position().distanceToSqr(inBark) < 0.25
                    : fracture.position().distanceToSqr(landing) < 16;
            if (inPlace) {
                // Snaps the reused fracture onto the exact bark spot before flaring it.
                if (inBark != null)
                    fracture.setPos(inBark);
                fracture.flare();
                return;
            }
        }

        // Every other fracture to this source within 48 blocks is removed, keeping one per heart
        // nearby.
        own.forEach(Entity::discard);

        if (inBark != null) {
            level.addFreshEntity(RiftEntity.fracture(level, inBark, bark.get().getOpposite(), source));
            return;
        }

        /*
         * No trunk: try behind, in front and to either side, first requiring room and then settling for any free
         * spot; fall back to behind.
         */
        Direction facing = Direction.fromYRot(yaw);
        Direction[] sides = {facing.getOpposite(), facing, facing.getClockWise(), facing.getCounterClockWise()};

        Direction chosen = null;
        // The first pass needs a clear two-high spot; the second takes any spot not crowding
        // another fracture.
        for (boolean needRoom : new boolean[]{true, false}) {
            for (Direction side : sides) {
                Vec3 base = beside(landing, side);
                if (!isFree(fractures, base))
                    continue;

                if (!needRoom || hasRoom(level, base, side, 0)) {
                    chosen = side;
                    break;
                }
            }
            if (chosen != null)
                break;
        }
        // If every side is crowded, behind is used even though it overlaps another fracture.
        if (chosen == null)
            chosen = sides[0];

        level.addFreshEntity(RiftEntity.fracture(level, beside(landing, chosen), chosen.getOpposite(), source));
    }

    private static boolean isFree(List<RiftEntity> fractures, Vec3 base) {
        for (RiftEntity fracture : fractures)
            if (fracture.position().distanceToSqr(base) < 1.44)
                return false;
        return true;
    }

    private static Vec3 beside(Vec3 position, Direction side) {
        // 0.9 blocks out keeps the rift just inside the neighbouring block.
        return position.add(side.getStepX() * 0.9, 0.0, side.getStepZ() * 0.9);
    }

    /**
     * Whether the blocks at a spot are free of collision: two high when {@code halfWidth} is 0, otherwise three
     * high, across {@code 2 * halfWidth + 1} blocks perpendicular to the side.
     */
    private static boolean hasRoom(ServerLevel level, Vec3 base, Direction side, int halfWidth) {
        BlockPos foot = BlockPos.containing(base);
        Direction across = side.getClockWise();
        int height = halfWidth > 0 ? 3 : 2;
        for (int dy = 0; dy < height; dy++)
            for (int dx = -halfWidth; dx <= halfWidth; dx++) {
                BlockPos pos = foot.above(dy).relative(across, dx);
                if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty())
                    return false;
            }

        return true;
    }

    private RootwayTravel() {
    }
}
