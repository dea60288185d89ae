// Stand-in for the host (game): counts the ticks an entity stays inside one portal.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.portal.TeleportTransition;
import org.jspecify.annotations.Nullable;

public class PortalProcessor {
    private final Portal portal;
    private BlockPos entryPosition;
    private int portalTime;
    private boolean insideThisTick;

    public PortalProcessor(Portal portal, BlockPos entryPosition) {
        this.portal = portal;
        this.entryPosition = entryPosition;
        this.insideThisTick = true;
    }

    public Portal getPortal() {
        return portal;
    }

    public boolean isSamePortal(Portal other) {
        return portal == other;
    }

    public BlockPos getEntryPosition() {
        return entryPosition;
    }

    /** The entity is inside again this tick (at {@code pos}). */
    public void updateEntryPosition(BlockPos pos) {
        this.entryPosition = pos.immutable();
        this.insideThisTick = true;
    }

    public boolean isInsidePortalThisTick() {
        return insideThisTick;
    }

    public int getPortalTime() {
        return portalTime;
    }

    /**
     * Counts one tick inside; true when the entity has stayed for the portal's transition time.
     * Clears the inside mark, which the portal sets again each tick the entity stays.
     */
    public boolean processPortalTeleportation(ServerLevel level, Entity entity) {
        if (!insideThisTick) {
            return false;
        }
        insideThisTick = false;
        portalTime++;
        return portalTime >= portal.getPortalTransitionTime(level, entity);
    }

    public @Nullable TeleportTransition getPortalDestination(ServerLevel level, Entity entity) {
        return portal.getPortalDestination(level, entity, entryPosition);
    }
}
