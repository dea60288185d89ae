/*
 * Measures how far each player has walked horizontally inside the Rootway, so that a check can
 * require at least 25 blocks of travel. A static map keyed by UUID holds one journey per player;
 * entering the Rootway starts a fresh one, and each server tick adds the distance since the last
 * tick. Entries are dropped when the player leaves the Rootway, when a tick finds them elsewhere,
 * or when the server stops.
 */
package tech.renvorio.rootway.travel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import tech.renvorio.rootway.RootwayDimensions;

/**
 * Tracks how far a player has walked across the Rootway since entering it.
 */
@EventBusSubscriber(modid = "rootway")
public final class CreakingLodestoneJourney {

    private static final Map<UUID, Journey> JOURNEYS = new HashMap<>();
    private static final double REQUIRED_DISTANCE = 25;

    public static boolean hasTravelledFarEnough(Player player) {
        // A player with no entry starts one at their current position, so the first query returns
        // false and tracking only begins from then on.
        Journey journey = JOURNEYS.computeIfAbsent(player.getUUID(), id -> new Journey(player.position()));
        return journey.distanceWalked >= REQUIRED_DISTANCE;
    }

    @SubscribeEvent
    static void onDimensionChanged(PlayerEvent.PlayerChangedDimensionEvent event) {
        Player player = event.getEntity();
        // Entering the Rootway always resets progress to zero, even if an old entry remains.
        if (event.getTo().equals(RootwayDimensions.ROOTWAY)) {
            JOURNEYS.put(player.getUUID(), new Journey(player.position()));
        } else if (event.getFrom().equals(RootwayDimensions.ROOTWAY)) {
            JOURNEYS.remove(player.getUUID());
        }
    }

    @SubscribeEvent
    static void onServerTick(ServerTickEvent.Post event) {
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            Journey journey = JOURNEYS.get(player.getUUID());
            if (journey == null) continue;
            // If the player is no longer in the Rootway, their journey is discarded instead of
            // being updated.
            if (!RootwayDimensions.isRootway(player.level())) {
                JOURNEYS.remove(player.getUUID());
                continue;
            }
            journey.update(player.position());
        }
    }

    @SubscribeEvent
    static void onServerStopped(ServerStoppedEvent event) {
        // The map is static and outlives a server run, so clearing it keeps old journeys out of
        // the next one.
        JOURNEYS.clear();
    }

    private CreakingLodestoneJourney() {
    }

    private static final class Journey {
        private Vec3 lastPosition;
        private double distanceWalked;

        private Journey(Vec3 start) {
            this.lastPosition = start;
        }

        private void update(Vec3 position) {
            double dx = position.x - lastPosition.x;
            double dz = position.z - lastPosition.z;
            // Moving from x=0,z=0 to x=3,z=4 adds 5, so five such moves reach 25; climbing or
            // falling adds nothing.
            distanceWalked += Math.sqrt(dx * dx + dz * dz);   // horizontal only
            lastPosition = position;
        }
    }
}
