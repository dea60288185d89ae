// Stand-in for the host (game): the attributes the mod reads; CREAKING_ACTIVE holds at night (Level.isNight).
package net.minecraft.world.attribute;

public final class EnvironmentAttributes {
	public static final EnvironmentAttribute<Boolean> CREAKING_ACTIVE = new EnvironmentAttribute<>("creaking_active", (level, pos) -> level.isNight());

	private EnvironmentAttributes() {
	}
}
