// Stand-in for the host (game client): what an entity renderer extracts from an entity for one frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

import org.jspecify.annotations.Nullable;

/** The per-frame state the base renderer fills: type, position, size, age, light, name tag. */
public class EntityRenderState {
    public @Nullable EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    public float boundingBoxWidth;
    public float boundingBoxHeight;
    public float eyeHeight;
    public double distanceToCameraSq;
    public boolean isInvisible;
    public int lightCoords = 15728880;
    public @Nullable String nameTag;

    public EntityRenderState() {
    }
}
