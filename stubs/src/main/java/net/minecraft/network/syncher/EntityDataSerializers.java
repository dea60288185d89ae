// Stand-in for the host (game): the synced value types entities may declare.
package net.minecraft.network.syncher;

import net.minecraft.core.Direction;

public final class EntityDataSerializers {
	/**
	 * Bare markers; the game's serializers also encode values for the network.
	 */
	public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<Direction> DIRECTION = new EntityDataSerializer<>() {};

	private EntityDataSerializers() {
	}
}
