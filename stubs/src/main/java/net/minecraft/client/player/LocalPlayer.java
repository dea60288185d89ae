// Stand-in for the host (game client): the client's own player, a copy following the server's player (position, rotation, abilities, game mode, hands).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	private final ServerPlayer source;

	public LocalPlayer(ClientLevel level, ServerPlayer source) {
		super(level, source.getUUID(), source.getScoreboardName());
		this.source = source;
		mirror();
	}

	/** Copies position, rotation, abilities, game mode and held items from the server player. */
	public void mirror() {
		if (!position().equals(source.position())) {
			setPos(source.position());
		}
		setYRot(source.getYRot());
		setXRot(source.getXRot());
		setGameType(source.gameMode());
		Abilities from = source.getAbilities();
		Abilities to = getAbilities();
		to.invulnerable = from.invulnerable;
		to.flying = from.flying;
		to.mayfly = from.mayfly;
		to.instabuild = from.instabuild;
		to.mayBuild = from.mayBuild;
		setItemInHand(InteractionHand.MAIN_HAND, source.getMainHandItem());
		setItemInHand(InteractionHand.OFF_HAND, source.getOffhandItem());
	}

	@Override
	public boolean isLocalPlayer() {
		return true;
	}

	/** Moves only as the server player does; its tick just counts. */
	@Override
	public void tick() {
		// The game's local player moves itself from input each tick; this one only counts.
		tickCount++;
	}
}
