package tech.renvorio.rootway.travel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Places delayed Fractures once the entities around their position have loaded.
 * <p>
 * Each pending Fracture is checked once per server tick. If the surrounding chunks still have not loaded their entities
 * after {@link #MAX_WAIT_TICKS} checks, the Fracture is placed anyway.
 */
@EventBusSubscriber(modid = "rootway")
public final class PendingFractures {
    /**
     * How many ticks to wait for loading before placing the Fracture regardless.
     */
    private static final int MAX_WAIT_TICKS = 200;

    /**
     * Touched only from server tick and stop events, so access stays on the server thread.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    /**
     * Queue a Fracture to be placed once the entities around {@code position} have loaded.
     *
     * @param level the level the Fracture is placed in
     * @param position where the Fracture is placed
     * @param yaw the Fracture's yaw
     * @param source the position the Fracture leads from
     */
    public static void request(ServerLevel level, Vec3 position, float yaw, GlobalPos source) {
        PENDING.add(new Pending(level.dimension(), position, yaw, source, 0));
    }

    @SubscribeEvent
    static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING.isEmpty()) {
            return;
        }

        // Entries that are still waiting go into a separate list, so a fracture requested during
        // placement is not handled in the same pass.
        List<Pending> waiting = new ArrayList<>();
        for (Iterator<Pending> it = PENDING.iterator(); it.hasNext();) {
            Pending pending = it.next();
            // Every entry is taken off the list; only those re-added through waiting come back.
            it.remove();

            ServerLevel level = event.getServer().getLevel(pending.dimension());
            if (level == null) {
                // A pending fracture whose dimension no longer exists is dropped.
                continue;
            }

            // After 200 waits, about ten seconds at 20 ticks per second, it is placed even if
            // entities have not loaded.
            if (!entitiesLoadedAround(level, pending.position()) && pending.waited() < MAX_WAIT_TICKS) {
                waiting.add(new Pending(pending.dimension(), pending.position(), pending.yaw(), pending.source(), pending.waited() + 1));
                continue;
            }

            RootwayTravel.placeFracture(level, pending.position(), pending.yaw(), pending.source());
        }
        PENDING.addAll(waiting);
    }

    @SubscribeEvent
    static void onServerStopped(ServerStoppedEvent event) {
        // Pending entries must not carry over into the next server run.
        PENDING.clear();
    }

    /**
     * Checks whether entities are loaded in the chunk containing {@code position} and in its eight neighbours.
     */
    private static boolean entitiesLoadedAround(ServerLevel level, Vec3 position) {
        // Block coordinates are turned into chunk coordinates; doubles are floored, so negative
        // positions map to the correct chunk.
        int chunkX = SectionPos.blockToSectionCoord(position.x);
        int chunkZ = SectionPos.blockToSectionCoord(position.z);

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (!level.areEntitiesLoaded(ChunkPos.pack(chunkX + dx, chunkZ + dz))) {
                    return false;
                }
            }
        }
        return true;
    }

    private record Pending(ResourceKey<Level> dimension, Vec3 position, float yaw, GlobalPos source, int waited) {
    }

    private PendingFractures() {
    }
}
