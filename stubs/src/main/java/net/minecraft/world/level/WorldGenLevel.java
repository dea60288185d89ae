// Stand-in for the host (game): the level features write into (the server level itself).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface WorldGenLevel extends LevelAccessor {
	ServerLevel getLevel();

	long getSeed();
}
