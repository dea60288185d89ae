/*
 * Turns a right-click on a creaking heart with a rift key into an attempt to tear a rift at that
 * heart. Clicks that are not key-on-heart, or that come while the config flag is off, return early
 * and keep their vanilla behaviour. Otherwise the event is cancelled on both sides, and the server
 * then checks, in order, the dimension, the heart's uprooted state and any rift already open
 * there. Only if all pass does it call the tearing logic; the key is turned only when a rift was
 * actually made, and every refusal goes back to the player as a translated message.
 */
package tech.renvorio.rootway.travel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CreakingHeartBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.CreakingHeartState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import tech.renvorio.rootway.RootwayConfig;
import tech.renvorio.rootway.RootwayDimensions;

/**
 * Lets a rift key used on a creaking heart tear a rift there, when enabled in the config.
 */
@EventBusSubscriber(modid = "rootway")
public final class CreakingHeartRifts {

    @SubscribeEvent
    static void onRightClickBlock(final PlayerInteractEvent.RightClickBlock event) {
        final Level level = event.getLevel();
        final BlockPos pos = event.getPos();
        final BlockState state = level.getBlockState(pos);
        final ItemStack stack = event.getItemStack();
        if (!state.is(Blocks.CREAKING_HEART) || !RiftTearing.isKey(stack)) {
            return;
        }
        if (!RootwayConfig.CREAKING_HEARTS_TEAR_RIFTS.get()) {
            return;
        }

        // Cancel so neither the heart nor the key gets its vanilla interaction.
        event.setCanceled(true);
        // Cancelling before the server-side checks means a refused attempt still suppresses the
        // vanilla interaction; the client reports SUCCESS and the server SUCCESS_SERVER.
        event.setCancellationResult(level.isClientSide() ? InteractionResult.SUCCESS
                : InteractionResult.SUCCESS_SERVER);
        // The client stops here, so rift state and refusal messages come only from the server.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        final Player player = event.getEntity();
        if (!RootwayDimensions.canHostPassage(level)) {
            RiftTearing.refuse(serverLevel, pos, player,
                    Component.translatable("block.rootway.gaping_heart.wrong_world"));
            return;
        }
        if (state.getValue(CreakingHeartBlock.STATE) == CreakingHeartState.UPROOTED) {
            RiftTearing.refuse(serverLevel, pos, player,
                    Component.translatable("block.rootway.gaping_heart.uprooted"));
            return;
        }
        // A non-null result means this heart already has an open rift, so a second one is refused.
        if (RiftTearing.openRiftOf(serverLevel, pos) != null) {
            RiftTearing.refuse(serverLevel, pos, player,
                    Component.translatable("block.rootway.gaping_heart.already_open"));
            return;
        }

        // The rift's facing comes from the clicked face, adjusted through the player by faceFor.
        final Direction face = RiftTearing.faceFor(event.getHitVec().getDirection(), player);
        // An empty result from tear means there was no room, so the key is left unturned and
        // no_room is reported.
        if (RiftTearing.tear(serverLevel, pos, face, RiftTearing.keyOpenTicks(stack)).isPresent()) {
            RiftTearing.turnKey(serverLevel, pos, face, stack, player, event.getHand());
        } else {
            RiftTearing.refuse(serverLevel, pos, player,
                    Component.translatable("block.rootway.gaping_heart.no_room"));
        }
    }

    private CreakingHeartRifts() {
    }
}
