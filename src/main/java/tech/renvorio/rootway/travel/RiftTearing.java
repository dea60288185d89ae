package tech.renvorio.rootway.travel;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

import tech.renvorio.rootway.RootwayConfig;
import tech.renvorio.rootway.entity.RiftEntity;
import tech.renvorio.rootway.registry.RootwayItems;
import tech.renvorio.rootway.registry.RootwayParticles;
import tech.renvorio.rootway.registry.RootwaySounds;

/**
 * The world-side of tearing a rift at a Gaping Heart: where it lands, how long it stays open, and the sounds and
 * particles of turning a key, feeding an offering or refusing.
 * <p>
 * A torn rift is {@linkplain RiftEntity an entity}, not a block.
 */
public final class RiftTearing {
    /**
     * Tears a rift at {@code heart} on {@code face}, open for the configured time.
     *
     * @param level the heart's level
     * @param heart the block the rift is torn at and anchored to
     * @param face the face the rift is torn on
     * @return the new rift, or empty if no base could be found
     */
    public static Optional<RiftEntity> tear(ServerLevel level, BlockPos heart, Direction face) {
        // Seconds are turned into ticks at 20 ticks per second.
        return tear(level, heart, face, RootwayConfig.RIFT_OPEN_SECONDS.get() * 20);
    }

    /**
     * Tears a rift at {@code heart} that is allowed to stay open for {@code openTicks}.
     *
     * @param level the heart's level
     * @param heart the heart block
     * @param face the horizontal face being torn
     * @param openTicks how long the rift stays open
     * @return the new rift, or empty if no base could be found
     */
    public static Optional<RiftEntity> tear(ServerLevel level, BlockPos heart, Direction face, int openTicks) {
        Optional<Vec3> base = RiftPlacement.findRiftBase(level, heart, face);
        if (base.isEmpty()) {
            return Optional.empty();
        }

        RiftEntity rift = RiftEntity.tear(level, base.get(), face, heart, openTicks);
        // The rift is added to the level before it is returned, so the caller gets a live entity.
        level.addFreshEntity(rift);
        return Optional.of(rift);
    }

    /**
     * The face a rift gets torn from, given the face of the heart block that was clicked.
     * <p>
     * A click on the side tears there; a click on the top or bottom falls back to the face turned towards the player.
     */
    public static Direction faceFor(Direction clicked, Player player) {
        // The opposite of the player's facing is the heart face looking at the player.
        return clicked.getAxis().isHorizontal() ? clicked : player.getDirection().getOpposite();
    }

    /**
     * The open rift torn at {@code heart} within 16 blocks of it, if there is one. A closing rift does not count.
     */
    public static @Nullable RiftEntity openRiftOf(ServerLevel level, BlockPos heart) {
        // Only rifts anchored to exactly this heart count. When there are several, whichever the
        // entity query returns first is chosen.
        List<RiftEntity> rifts = level.getEntitiesOfClass(RiftEntity.class, new AABB(heart).inflate(16.0D),
                rift -> heart.equals(rift.getHeartPos()) && rift.getPhase() != RiftEntity.Phase.CLOSING);
        return rifts.isEmpty() ? null : rifts.getFirst();
    }

    /**
     * Whether a stack is a resin key or an ancient resin key.
     */
    public static boolean isKey(ItemStack stack) {
        return stack.is(RootwayItems.RESIN_KEY.get()) || stack.is(RootwayItems.ANCIENT_RESIN_KEY.get());
    }

    /**
     * How long a key holds a rift open: {@code RIFT_OPEN_SECONDS} for a resin key, twice that for an ancient one.
     */
    public static int keyOpenTicks(ItemStack key) {
        // For example, 30 configured seconds give 600 ticks for a resin key and 1200 for an
        // ancient one.
        return RootwayConfig.RIFT_OPEN_SECONDS.get() * 20 * (key.is(RootwayItems.ANCIENT_RESIN_KEY.get()) ? 2 : 1);
    }

    /**
     * Turns a key at {@code heart}: the key takes one point of damage, and the turn sound and embers play.
     */
    public static void turnKey(ServerLevel level, BlockPos heart, Direction face, ItemStack key, Player player, InteractionHand hand) {
        // A key reaching its durability limit breaks here.
        key.hurtAndBreak(1, player, hand);
        level.playSound(null, heart, RootwaySounds.RESIN_KEY_TURN.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        spillEmbers(level, heart, face);
    }

    /**
     * Feeds one item of an offering to the Gaping Heart.
     */
    public static void consumeOffering(ServerLevel level, BlockPos heart, Direction face, ItemStack offering, Player player) {
        offering.consume(1, player);
        level.playSound(null, heart, RootwaySounds.GAPING_HEART_FEED.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        spillEmbers(level, heart, face);
    }

    /**
     * A burst of rift motes in front of the given face of the heart.
     */
    public static void spillEmbers(ServerLevel level, BlockPos heart, Direction face) {
        // Twelve motes start 0.6 blocks out from the heart's centre, a little past the face the
        // rift sits on.
        level.sendParticles(RootwayParticles.RIFT_MOTE.get(), heart.getX() + 0.5D + face.getStepX() * 0.6D, heart.getY() + 0.5D, heart.getZ() + 0.5D + face.getStepZ() * 0.6D, 12, 0.2D, 0.3D, 0.2D, 0.02D);
    }

    /**
     * Refuses the player: the reason is shown as an overlay message and the refuse sound plays. Nothing else changes.
     */
    public static void refuse(ServerLevel level, BlockPos heart, Player player, Component reason) {
        player.sendOverlayMessage(reason);
        // Pitch varies at random between 0.8 and 1.0.
        level.playSound(null, heart, RootwaySounds.GAPING_HEART_REFUSE.get(), SoundSource.BLOCKS, 1.0F, 0.8F + level.getRandom().nextFloat() * 0.2F);
    }

    private RiftTearing() {
    }
}
