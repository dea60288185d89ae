// Stand-in for the host (game): data and behaviour attached to one block position (saved through ValueOutput/ValueInput).
package net.minecraft.world.level.block.entity;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    protected @Nullable Level level;
    private BlockState blockState;
    private boolean remove;
    private boolean changed;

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

    public boolean hasLevel() {
        return level != null;
    }

    /** Host: called when the block entity is put into (or moved to) a level. */
    public void setLevel(Level level) {
        this.level = level;
    }

    /** The current state of this block entity's block. */
    public BlockState getBlockState() {
        return blockState;
    }

    /** Host: the level calls this whenever the block at this position changes state but keeps its block entity. */
    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    /** Marks the block entity as changed, so it is saved with its chunk. */
    public void setChanged() {
        changed = true;
    }

    /** Host: whether setChanged was called since the last clearChanged. */
    public boolean isChanged() {
        return changed;
    }

    public void clearChanged() {
        changed = false;
    }

    public boolean isRemoved() {
        return remove;
    }

    public void setRemoved() {
        remove = true;
    }

    public void clearRemoved() {
        remove = false;
    }

    /** Called just before the block (and this block entity) is removed from the level. */
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
    }

    protected void loadAdditional(ValueInput input) {
    }

    protected void saveAdditional(ValueOutput output) {
    }

    /** Host: writes this block entity's own data (what saveAdditional writes). */
    public final void save(ValueOutput output) {
        saveAdditional(output);
    }

    /** Host: reads back what {@link #save} wrote. */
    public final void load(ValueInput input) {
        loadAdditional(input);
    }

    /** Host: this block entity's own data as compact JSON (what the console's {@code block} command prints). */
    public String saveToJson() {
        net.minecraft.world.level.storage.MapValueOutput output = new net.minecraft.world.level.storage.MapValueOutput();
        save(output);
        return com.mojang.serialization.JsonOps.toJson(output.map()).toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + type.getId() + " at " + worldPosition + "}";
    }
}
