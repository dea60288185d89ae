// Stand-in for the host (game): an explosion; only a parameter type (nothing explodes).
package net.minecraft.world.level;

public interface Explosion {
}
