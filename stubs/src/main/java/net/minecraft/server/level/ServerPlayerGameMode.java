// Stand-in for the host (game): a server player's actions on blocks and entities (right-click, break, interact) and its game mode.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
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

    public boolean isCreative() {
        return player.gameMode().isCreative();
    }

    /** False when the player already was in that mode. */
    public boolean changeGameModeForPlayer(GameType gameType) {
        if (gameType == player.gameMode()) {
            return false;
        }
        player.setGameType(gameType);
        return true;
    }

    /** The hit a right-click on the middle of a block face makes. */
    public static BlockHitResult hitOnFace(BlockPos pos, Direction face) {
        Vec3 location = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        return new BlockHitResult(location, face, pos, false);
    }

    /** Right-clicks the face of the block at {@code pos} with the main hand. */
    public InteractionResult useItemOn(ServerLevel level, BlockPos pos, Direction face) {
        return useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND, hitOnFace(pos, face));
    }

    /**
     * Right-click on a block: the RightClickBlock event first (a cancel ends it with the cancellation result),
     * then the block's useItemOn; TRY_WITH_EMPTY_HAND goes on to useWithoutItem; a PASS lets the held item be
     * used on the block (a block item places its block). Any other result ends the click.
     */
    public InteractionResult useItemOn(ServerPlayer player, ServerLevel level, ItemStack stack, InteractionHand hand,
                                       BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        if (player.isSpectator()) {
            return InteractionResult.PASS;
        }
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        BlockState state = level.getBlockState(pos);
        InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
        if (endsClick(result)) {
            return result;
        }
        if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
            InteractionResult empty = state.useWithoutItem(level, player, hit);
            if (endsClick(empty)) {
                return empty;
            }
        }
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        if (!player.mayBuild()) {
            return InteractionResult.PASS;
        }
        return stack.getItem().useOn(new UseOnContext(player, hand, hit));
    }

    private static boolean endsClick(InteractionResult result) {
        return result != InteractionResult.PASS && result != InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    /** The player breaks the block: the block hears playerWillDestroy, then the block is removed. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || player.isSpectator() || !player.mayBuild()) {
            return false;
        }
        Block block = state.getBlock();
        block.playerWillDestroy(level, pos, state, player);
        return level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Right-clicks an entity with the main hand. */
    public InteractionResult interact(Entity entity) {
        return interact(entity, InteractionHand.MAIN_HAND);
    }

    public InteractionResult interact(Entity entity, InteractionHand hand) {
        if (player.isSpectator()) {
            return InteractionResult.PASS;
        }
        // Where the player's look meets the entity, relative to the entity's position.
        Vec3 eye = player.getEyePosition();
        var box = entity.getBoundingBox();
        Vec3 hit = new Vec3(Math.clamp(eye.x, box.minX, box.maxX), Math.clamp(eye.y, box.minY, box.maxY),
                Math.clamp(eye.z, box.minZ, box.maxZ));
        return entity.interact(player, hand, hit.subtract(entity.position()));
    }
}
