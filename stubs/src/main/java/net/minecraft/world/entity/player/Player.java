// Stand-in for the host (game): a player: game mode and abilities, hands, messages; server and client players extend it.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A player as plain fields: name, mode with abilities, and hand stacks that the game keeps in its
 * inventory instead.
 */
public abstract class Player extends Entity {
	private final String name;
	private final Abilities abilities = new Abilities();
	private GameType gameType = GameType.SURVIVAL;
	private ItemStack mainHand = ItemStack.EMPTY;
	private ItemStack offHand = ItemStack.EMPTY;

	protected Player(Level level, UUID uuid, String name) {
		super(EntityType.PLAYER, level);
		this.name = name;
		setUUID(uuid);
		setGameType(GameType.SURVIVAL);
	}

	/** An offline player's id, from the name alone. */
	public static UUID createPlayerUUID(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	/**
	 * Eye height is fixed at 1.62 here; the game's player lowers it with pose, as when crouching.
	 */
	@Override
	public double getEyeY() {
		return getY() + 1.62;
	}

	public String getScoreboardName() {
		return name;
	}

	public Component getName() {
		return Component.literal(name);
	}

	public GameType gameMode() {
		return gameType;
	}

	/** Host: sets the mode and the abilities it grants. */
	public void setGameType(GameType gameType) {
		this.gameType = gameType;
		abilities.instabuild = gameType == GameType.CREATIVE;
		abilities.invulnerable = abilities.mayfly = gameType == GameType.CREATIVE || gameType == GameType.SPECTATOR;
		// Unlike the game, which turns flying on for spectators, this only clears flying when the
		// mode cannot fly.
		abilities.flying &= abilities.mayfly;
		abilities.mayBuild = gameType == GameType.SURVIVAL || gameType == GameType.CREATIVE;
	}

	public Abilities getAbilities() {
		return abilities;
	}

	@Override
	public boolean isSpectator() {
		return gameType == GameType.SPECTATOR;
	}

	/** Creative players break blocks without drops. */
	public boolean preventsBlockDrops() {
		return abilities.instabuild;
	}

	public boolean mayBuild() {
		return abilities.mayBuild;
	}

	/** True only for the client's own player. */
	public boolean isLocalPlayer() {
		return false;
	}

	@Override
	public boolean isPickable() {
		return !isSpectator();
	}

	@Override
	public boolean canUsePortal(boolean ignorePassenger) {
		return !isSpectator() && super.canUsePortal(ignorePassenger);
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND) {
			mainHand = stack;
		} else {
			offHand = stack;
		}
	}

	public ItemStack getMainHandItem() {
		return mainHand;
	}

	public ItemStack getOffhandItem() {
		return offHand;
	}

	/** An action-bar message. */
	public void sendOverlayMessage(Component message) {
		displayClientMessage(message, true);
	}

	/** Shows a message to this player (above the hotbar when {@code overlay}); server players report it. */
	public void displayClientMessage(Component message, boolean overlay) {
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putString("Name", name);
		output.putString("GameType", gameType.getName());
		output.store("MainHand", ItemStack.CODEC, mainHand);
		output.store("OffHand", ItemStack.CODEC, offHand);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		GameType saved = GameType.byName(input.getStringOr("GameType", "survival"));
		setGameType(saved == null ? GameType.SURVIVAL : saved);
		mainHand = input.read("MainHand", ItemStack.CODEC).orElse(ItemStack.EMPTY);
		offHand = input.read("OffHand", ItemStack.CODEC).orElse(ItemStack.EMPTY);
	}
}
