// Stand-in for the host (game): an explosion; only a parameter type here (no explosions happen).
package net.minecraft.world.level;

public interface Explosion {
}
