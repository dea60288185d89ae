// Stand-in for the host (game): the overridable behaviour of a block and its Properties builder.
package net.minecraft.world.level.block.state;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	// Protected hooks; BlockState (same package) delegates to them.
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
	}

	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
			Direction toNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
		return state;
	}

	protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
	}

	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
	}

	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
			InteractionHand hand, BlockHitResult hitResult) {
		return InteractionResult.TRY_WITH_EMPTY_HAND;
	}

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		return InteractionResult.PASS;
	}

	protected BlockState rotate(BlockState state, Rotation rotation) {
		return state;
	}

	protected boolean hasAnalogOutputSignal(BlockState state) {
		return false;
	}

	protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
		return 0;
	}

	protected RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		return true;
	}

	protected FluidState getFluidState(BlockState state) {
		return FluidState.EMPTY;
	}

	protected CollisionShape getCollisionShape(BlockState state, @Nullable LevelReader level, BlockPos pos) {
		// Only the full cube or nothing here, while the game returns the block's actual voxel
		// shape.
		return properties.hasCollision ? CollisionShape.FULL_BLOCK : CollisionShape.EMPTY;
	}

	protected boolean canBeReplaced(BlockState state) {
		return properties.replaceable;
	}

	protected boolean isAir(BlockState state) {
		return properties.isAir;
	}

	protected boolean canOcclude(BlockState state) {
		return properties.canOcclude;
	}

	protected int getLightEmission(BlockState state) {
		return properties.lightEmission.applyAsInt(state);
	}

	/** Only what the stand-in uses is kept: collision, occlusion, replaceability, air and light. */
	public static class Properties {
		@Nullable ResourceKey<Block> id;
		boolean hasCollision = true;
		boolean canOcclude = true;
		boolean replaceable;
		boolean isAir;
		ToIntFunction<BlockState> lightEmission = state -> 0;

		public static Properties of() {
			return new Properties();
		}

		public Properties setId(ResourceKey<Block> id) {
			this.id = id;
			return this;
		}

		public @Nullable ResourceKey<Block> id() {
			return id;
		}

		/**
		 * This setter and the ones after it, up to pushReaction, ignore their argument in this
		 * stub, while the game's builder records map colour, note instrument, hardness and blast
		 * resistance, sound, lava flammability and piston reaction.
		 */
		public Properties mapColor(MapColor color) {
			return this;
		}

		public Properties mapColor(Function<BlockState, MapColor> color) {
			return this;
		}

		public Properties instrument(NoteBlockInstrument instrument) {
			return this;
		}

		public Properties strength(float strength) {
			return this;
		}

		public Properties strength(float destroyTime, float explosionResistance) {
			return this;
		}

		public Properties sound(SoundType soundType) {
			return this;
		}

		public Properties ignitedByLava() {
			return this;
		}

		public Properties pushReaction(PushReaction pushReaction) {
			return this;
		}

		public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
			this.lightEmission = lightEmission;
			return this;
		}

		public Properties replaceable() {
			this.replaceable = true;
			return this;
		}

		public Properties noCollision() {
			this.hasCollision = false;
			return noOcclusion();
		}

		public Properties noOcclusion() {
			this.canOcclude = false;
			return this;
		}

		/**
		 * Here air() also makes the block replaceable and without collision, while in the game it
		 * only sets the air flag and those come from their own calls.
		 */
		public Properties air() {
			this.isAir = true;
			return replaceable().noCollision();
		}
	}
}
