// Stand-in for the host (game client): the client's copy of the player's server level: blocks read through from loaded chunks (unloaded ones read as air), entity copies kept in step (position, rotation, synced data; onSyncedDataUpdated fires on change), client particles and local sounds.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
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

public class ClientLevel extends Level {
	private final Minecraft minecraft;
	public final ServerLevel serverLevel;

	public ClientLevel(Minecraft minecraft, ServerLevel serverLevel) {
		super(serverLevel.dimension(), serverLevel.dimensionTypeRegistration(), serverLevel.registryAccess(), true);
		this.minecraft = minecraft;
		this.serverLevel = serverLevel;
	}

	/** Copies time, the local player and one client copy per server entity (players aside); copies of entities gone are discarded. */
	public void syncFromServer(LocalPlayer localPlayer) {
		gameTime = serverLevel.getGameTime();
		dayTime = serverLevel.getDayTime();
		localPlayer.mirror();
		Set<UUID> seen = new HashSet<>();
		for (Entity source : serverLevel.getAllEntities()) {
			if (source instanceof Player) {
				continue;
			}
			Entity copy = getEntity(source.getUUID());
			if (copy == null && (copy = source.getType().create(this)) != null) {
				copy.setUUID(source.getUUID());
				addFreshEntity(copy);
			}
			if (copy != null) {
				if (!copy.position().equals(source.position())) {
					copy.setPos(source.position());
				}
				copy.setYRot(source.getYRot());
				copy.setXRot(source.getXRot());
				copy.getEntityData().assignValues(source.getEntityData());
				seen.add(source.getUUID());
			}
		}
		for (Entity copy : getAllEntities()) {
			if (copy != localPlayer && !seen.contains(copy.getUUID())) {
				copy.discard();
				removeEntity(copy);
			}
		}
	}

	@Override
	public void tickEntities() {
		super.tickEntities();
	}

	/** animateTick on every non-air block within {@code radius} (a cube) of the centre, in loaded chunks. */
	public void animateTick(BlockPos centre, int radius) {
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				for (int dy = -radius; dy <= radius; dy++) {
					BlockPos pos = centre.offset(dx, dy, dz);
					BlockState state = getBlockState(pos);
					if (!state.isAir()) {
						state.animateTick(this, pos, random);
					}
				}
			}
		}
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return isOutsideBuildHeight(pos.getY()) || !hasChunk(pos.getX() >> 4, pos.getZ() >> 4)
				? Blocks.AIR.defaultBlockState() : serverLevel.getBlockState(pos);
	}

	/** The client changes no blocks; the server's changes arrive by mirroring. */
	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		// Changes nothing and always returns false in this stub, unlike the game's client level,
		// which writes the block into its own loaded chunk.
		return false;
	}

	@Override
	public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
		return hasChunk(pos.getX() >> 4, pos.getZ() >> 4) ? serverLevel.getBlockEntity(pos) : null;
	}

	@Override
	public int getHeight(Heightmap.Types type, int x, int z) {
		return hasChunk(x >> 4, z >> 4) ? serverLevel.getHeight(type, x, z) : getMinY();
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

	/** Particles more than 32 blocks from the player's eyes are not made. */
	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
		LocalPlayer p = minecraft.player;
		if (p == null || (x - p.getX()) * (x - p.getX()) + (y - p.getEyeY()) * (y - p.getEyeY()) + (z - p.getZ()) * (z - p.getZ()) <= 32 * 32) {
			minecraft.getParticleEngine().createParticle(this, particle, x, y, z, vx, vy, vz);
		}
	}

	@Override
	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch,
			boolean distanceDelay) {
		minecraft.getSoundManager().play(new SimpleSoundInstance(sound, category, volume, pitch, x, y, z, false));
	}

	/** Only sounds the local player makes play here; the rest come from the server. */
	@Override
	public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category,
			float volume, float pitch) {
		if (source != null && source == minecraft.player) {
			playLocalSound(x, y, z, sound, category, volume, pitch, false);
		}
	}
}
