// Stand-in for the host (game client): the client's own player, a copy following the server's player (position, rotation, abilities, game mode, hands).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;

/** The local player: follows the server player it was made for each sync. */
public class LocalPlayer extends Player {
    private final ServerPlayer source;

    public LocalPlayer(ClientLevel level, ServerPlayer source) {
        super(level, source.getUUID(), source.getScoreboardName());
        this.source = source;
        mirror();
        this.xo = getX();
        this.yo = getY();
        this.zo = getZ();
    }

    /** Copies position, rotation, abilities, game mode and held items from the server player. */
    public void mirror() {
        if (getX() != source.getX() || getY() != source.getY() || getZ() != source.getZ()) {
            setPos(source.getX(), source.getY(), source.getZ());
        }
        setYRot(source.getYRot());
        setXRot(source.getXRot());
        if (gameMode() != source.gameMode()) {
            setGameType(source.gameMode());
        }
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

    public ServerPlayer getServerPlayer() {
        return source;
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    /** The local player moves only as the server player does; its tick just counts. */
    @Override
    public void tick() {
        this.xo = getX();
        this.yo = getY();
        this.zo = getZ();
        this.tickCount++;
    }
}
