// Stand-in for the host (game client): the client's level: mirrors the player's server level (blocks read through, entity copies with synced data, time), plays local sounds and particles on the client.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

/**
 * The client's copy of one server level. Blocks are read from the server level's loaded chunks
 * (an unloaded chunk reads as air, and the client never loads one); entities are client copies
 * made from their type, kept in step each sync: position, rotation and synced data (a changed
 * value fires the copy's {@code onSyncedDataUpdated}); copies of entities gone from the server
 * are discarded.
 */
public class ClientLevel extends Level {
    /** Particles farther than this from the camera are not made (squared distance 1024). */
    public static final double PARTICLE_RANGE = 32.0;

    private final Minecraft minecraft;
    private final ServerLevel serverLevel;
    private @Nullable LocalPlayer localPlayer;

    public ClientLevel(Minecraft minecraft, ServerLevel serverLevel) {
        super(serverLevel.dimension(), serverLevel.dimensionTypeRegistration(), serverLevel.registryAccess(), true);
        this.minecraft = minecraft;
        this.serverLevel = serverLevel;
        this.gameTime = serverLevel.getGameTime();
        this.dayTime = serverLevel.getDayTime();
    }

    /** Host: the server level this one mirrors. */
    public ServerLevel getServerLevel() {
        return serverLevel;
    }

    public void addLocalPlayer(LocalPlayer player) {
        this.localPlayer = player;
        addFreshEntity(player);
    }

    // ---- mirroring

    /**
     * Brings the copy in step with the server level: time, the local player, and one client
     * copy per server entity.
     */
    public void syncFromServer() {
        this.gameTime = serverLevel.getGameTime();
        this.dayTime = serverLevel.getDayTime();
        if (localPlayer != null) {
            localPlayer.mirror();
        }
        Set<UUID> seen = new HashSet<>();
        for (Entity source : serverLevel.getAllEntities()) {
            if (localPlayer != null && source.getUUID().equals(localPlayer.getUUID())) {
                continue;
            }
            if (source instanceof Player) {
                continue;
            }
            Entity copy = getEntity(source.getUUID());
            if (copy == null) {
                copy = source.getType().create(this);
                if (copy == null) {
                    continue;
                }
                copy.setUUID(source.getUUID());
                copy.setPos(source.getX(), source.getY(), source.getZ());
                copy.xo = source.getX();
                copy.yo = source.getY();
                copy.zo = source.getZ();
                copy.setYRot(source.getYRot());
                copy.setXRot(source.getXRot());
                copy.getEntityData().assignValues(source.getEntityData());
                addFreshEntity(copy);
            } else {
                if (copy.getX() != source.getX() || copy.getY() != source.getY() || copy.getZ() != source.getZ()) {
                    copy.setPos(source.getX(), source.getY(), source.getZ());
                }
                copy.setYRot(source.getYRot());
                copy.setXRot(source.getXRot());
                copy.getEntityData().assignValues(source.getEntityData());
            }
            seen.add(source.getUUID());
        }
        for (Entity copy : getAllEntities()) {
            if (copy != localPlayer && !seen.contains(copy.getUUID())) {
                copy.discard();
                removeEntity(copy);
            }
        }
    }

    /** Ticks every client entity copy (the local player only follows the server's player). */
    @Override
    public void tickEntities() {
        super.tickEntities();
    }

    /**
     * Calls {@code animateTick} on every non-air block within {@code radius} (a cube) of the
     * centre, in loaded chunks.
     */
    public void animateTick(BlockPos centre, int radius) {
        for (int x = centre.getX() - radius; x <= centre.getX() + radius; x++) {
            for (int z = centre.getZ() - radius; z <= centre.getZ() + radius; z++) {
                if (!hasChunk(x >> 4, z >> 4)) {
                    continue;
                }
                for (int y = Math.max(getMinY(), centre.getY() - radius); y <= Math.min(getMaxY(), centre.getY() + radius); y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = serverLevel.getBlockState(pos);
                    if (!state.isAir()) {
                        state.animateTick(this, pos, random);
                    }
                }
            }
        }
    }

    // ---- blocks: read through the server level's loaded chunks

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY()) || !hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) {
            return Blocks.AIR.defaultBlockState();
        }
        return serverLevel.getBlockState(pos);
    }

    /** The client does not change blocks; the server's changes arrive by mirroring. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        return false;
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        if (!hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) {
            return null;
        }
        return serverLevel.getBlockEntity(pos);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        if (!hasChunk(x >> 4, z >> 4)) {
            return getMinY();
        }
        return serverLevel.getHeight(type, x, z);
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return serverLevel.getBiome(pos);
    }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return serverLevel.hasChunk(chunkX, chunkZ);
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    /** Whether a particle at this point would rest on a block that blocks motion. */
    public boolean isSolidAt(double x, double y, double z) {
        return getBlockState(BlockPos.containing(x, y, z)).blocksMotion();
    }

    // ---- client effects

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
        if (minecraft.player != null) {
            double dx = x - minecraft.player.getX();
            double dy = y - minecraft.player.getEyeY();
            double dz = z - minecraft.player.getZ();
            if (dx * dx + dy * dy + dz * dz > PARTICLE_RANGE * PARTICLE_RANGE) {
                return;
            }
        }
        minecraft.getParticleEngine().createParticle(particle, x, y, z, vx, vy, vz);
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource category, float volume,
            float pitch, boolean distanceDelay) {
        minecraft.getSoundManager().play(new SimpleSoundInstance(sound, category, volume, pitch, x, y, z, false));
    }

    /** Only sounds the local player makes are played here; the rest arrive from the server. */
    @Override
    public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category,
            float volume, float pitch) {
        if (source != null && source == minecraft.player) {
            playLocalSound(x, y, z, sound, category, volume, pitch, false);
        }
    }

    public List<Entity> entitiesForRendering() {
        return getAllEntities();
    }
}
