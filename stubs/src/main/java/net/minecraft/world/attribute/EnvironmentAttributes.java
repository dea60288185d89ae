// Stand-in for the host (game): the environment attributes the mod reads. CREAKING_ACTIVE is true at night,
// judged from the level's time of day (Level.isNight(): 13000 <= dayTime % 24000 < 23000; a dimension type
// with a fixed time uses that time instead, so a fixed night keeps it true everywhere in the level).
package net.minecraft.world.attribute;

public final class EnvironmentAttributes {

    public static final EnvironmentAttribute<Boolean> CREAKING_ACTIVE =
            new EnvironmentAttribute<>("creaking_active", (level, pos) -> level.isNight());

    private EnvironmentAttributes() {
    }
}
