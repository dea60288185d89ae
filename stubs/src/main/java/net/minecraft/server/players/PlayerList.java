// Stand-in for the host (game): the players on the server (the console's one player).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final List<ServerPlayer> players = new ArrayList<>();

	/** A copy: the list may change while it is walked. */
	public List<ServerPlayer> getPlayers() {
		// The game hands out its live list.
		return List.copyOf(players);
	}

	/** Host: a player joins (the caller puts it in its level). */
	public void add(ServerPlayer player) {
		if (!players.contains(player)) {
			players.add(player);
		}
	}

	public void remove(ServerPlayer player) {
		players.remove(player);
	}
}
