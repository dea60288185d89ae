/*
 * Stores the GlobalPos of the linked lodestone and saves it under "counterpart". Just before the
 * block is removed on the server, the entity tells CreakingLodestoneTravel to forget a generated
 * lodestone's anchor record and then to unlink the counterpart, which may be null.
 */
package tech.renvorio.rootway.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

import tech.renvorio.rootway.registry.RootwayBlockEntities;
import tech.renvorio.rootway.travel.CreakingLodestoneTravel;

/**
 * Holds the lodestone's linked counterpart and unlinks it when this lodestone
 * is removed.
 */
public class CreakingLodestoneBlockEntity extends BlockEntity {

    /** The linked lodestone, if any. */
    private @Nullable GlobalPos counterpart;

    public CreakingLodestoneBlockEntity(BlockPos pos, BlockState state) {
        super(RootwayBlockEntities.CREAKING_LODESTONE.get(), pos, state);
    }

    public @Nullable GlobalPos getCounterpart() {
        return counterpart;
    }

    public void setCounterpart(@Nullable GlobalPos counterpart) {
        this.counterpart = counterpart;
        // Marks the entity changed so the new link is saved.
        setChanged();
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level instanceof ServerLevel serverLevel) {
            if (state.getValue(CreakingLodestoneBlock.GENERATED)) {
                CreakingLodestoneTravel.forgetGeneratedAnchor(serverLevel, pos);
            }
            CreakingLodestoneTravel.unlinkIfLoaded(serverLevel, pos, counterpart);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        counterpart = input.read("counterpart", GlobalPos.CODEC).orElse(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.storeNullable("counterpart", GlobalPos.CODEC, counterpart);
    }
}
