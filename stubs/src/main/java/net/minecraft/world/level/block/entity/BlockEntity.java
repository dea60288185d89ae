// Stand-in for the host (game): data and behaviour attached to one block position (saved through ValueOutput/ValueInput).
package net.minecraft.world.level.block.entity;

import org.jspecify.annotations.Nullable;

import com.mojang.serialization.JsonOps;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.MapValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BlockEntity {
	private final BlockEntityType<?> type;
	protected final BlockPos worldPosition;
	protected @Nullable Level level;
	private BlockState blockState;
	private boolean remove;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.type = type;
		this.worldPosition = pos.immutable();
		this.blockState = state;
	}

	public BlockEntityType<?> getType() {
		return type;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	public @Nullable Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public BlockState getBlockState() {
		return blockState;
	}

	/** Host: the level calls this when the block changes state but keeps this block entity. */
	public void setBlockState(BlockState state) {
		this.blockState = state;
	}

	/** Saving writes every block entity, so there is nothing to mark. */
	public void setChanged() {
	}

	public boolean isRemoved() {
		return remove;
	}

	public void setRemoved() {
		remove = true;
	}

	/** Called just before the block and this block entity are removed. */
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
	}

	protected void loadAdditional(ValueInput input) {
	}

	protected void saveAdditional(ValueOutput output) {
	}

	/** Host: writes this block entity's own data. */
	public final void save(ValueOutput output) {
		saveAdditional(output);
	}

	public final void load(ValueInput input) {
		loadAdditional(input);
	}

	/** Host: the own data as compact JSON (the console's block command). */
	public String saveToJson() {
		MapValueOutput output = new MapValueOutput();
		save(output);
		return JsonOps.toJson(output.map()).toString();
	}
}
