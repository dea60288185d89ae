// Stand-in for the host (game client): what the base entity renderer extracts from an entity for one frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

import org.jspecify.annotations.Nullable;

public class EntityRenderState {
	public @Nullable EntityType<?> entityType;
	public double x;
	public double y;
	public double z;
	public float ageInTicks;
	public float boundingBoxHeight;
	public int lightCoords = 15728880;
	public @Nullable String nameTag;
}
