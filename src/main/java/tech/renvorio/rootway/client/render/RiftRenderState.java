package tech.renvorio.rootway.client.render;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.Direction;

import tech.renvorio.rootway.entity.RiftEntity;

/**
 * One rift's frame, copied out of {@link tech.renvorio.rootway.entity.RiftEntity} so rendering works
 * against state rather than the entity.
 */
public class RiftRenderState extends EntityRenderState {

    /**
     * Defaults are used until extractRenderState fills in the real values.
     */
    public Direction facing = Direction.NORTH;

    /** Interpolated openness, 0 when sealed. */
    public float openness;

    /** Per-rift seed, 0..1, so neighbouring rifts don't animate in lockstep. */
    public float seed;

    /**
     * Selects the drawing path: GATE or the pane-based kinds.
     */
    public RiftEntity.Kind kind = RiftEntity.Kind.TEAR;
}
