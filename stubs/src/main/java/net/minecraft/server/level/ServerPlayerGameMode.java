// Stand-in for the host (game): a server player's game mode and actions: right-click a block, break a block, right-click an entity.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
	private final ServerPlayer player;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	public GameType getGameModeForPlayer() {
		return player.gameMode();
	}

	/** False when the player already was in that mode. */
	public boolean changeGameModeForPlayer(GameType type) {
		boolean changed = type != player.gameMode();
		player.setGameType(type);
		return changed;
	}

	/**
	 * Right-clicks the middle of a block face with the main hand: RightClickBlock first (a cancel ends the
	 * click with its cancellation result), then the block's useItemOn; TRY_WITH_EMPTY_HAND goes on to
	 * useWithoutItem; PASS lets the held item be used on the block (a block item places its block).
	 */
	public InteractionResult useItemOn(ServerLevel level, BlockPos pos, Direction face) {
		InteractionHand hand = InteractionHand.MAIN_HAND;
		ItemStack stack = player.getItemInHand(hand);
		BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5,
				face.getStepZ() * 0.5), face, pos, false);
		if (player.isSpectator()) {
			return InteractionResult.PASS;
		}
		PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled()) {
			return event.getCancellationResult();
		}
		BlockState state = level.getBlockState(pos);
		// Unlike the game, sneaking with an item in hand does not skip the block's own use here.
		InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
		if (result == InteractionResult.TRY_WITH_EMPTY_HAND) {
			result = state.useWithoutItem(level, player, hit);
		}
		if (result != InteractionResult.PASS && result != InteractionResult.TRY_WITH_EMPTY_HAND) {
			return result;
		}
		return stack.isEmpty() || !player.mayBuild() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hit));
	}

	/** The player breaks the block: the block hears playerWillDestroy, then it is removed. */
	public boolean destroyBlock(BlockPos pos) {
		ServerLevel level = player.level();
		BlockState state = level.getBlockState(pos);
		if (state.isAir() || !player.mayBuild()) {
			return false;
		}
		state.getBlock().playerWillDestroy(level, pos, state, player);
		// This only sets air: no drops and no break event, unlike the game.
		return level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}

	/** Right-clicks an entity with the main hand, where the player's eyes point nearest on its box. */
	public InteractionResult interact(Entity entity) {
		if (player.isSpectator()) {
			return InteractionResult.PASS;
		}
		AABB box = entity.getBoundingBox();
		Vec3 hit = new Vec3(Math.clamp(player.getX(), box.minX, box.maxX), Math.clamp(player.getEyeY(), box.minY, box.maxY),
				Math.clamp(player.getZ(), box.minZ, box.maxZ));
		return entity.interact(player, InteractionHand.MAIN_HAND, hit.subtract(entity.position()));
	}
}
