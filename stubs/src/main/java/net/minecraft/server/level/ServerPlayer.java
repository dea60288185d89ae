// Stand-in for the host (game): the server's player: its level, its actions (gameMode), messages into the server's report.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	/** The player's block and entity actions and game mode. */
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
		this(server, level, createPlayerUUID(name), name);
	}

	public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
		super(level, uuid, name);
		this.server = server;
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public ServerLevel serverLevel() {
		return level();
	}

	public MinecraftServer getServer() {
		return server;
	}

	/** Overlay and chat messages go into the server's report, translated. */
	@Override
	public void displayClientMessage(Component message, boolean overlay) {
		// Written to the server log here; the game sends it to the player's client.
		server.log((overlay ? "overlay: " : "chat: ") + message.getString());
	}
}
