/*
 * Registers the mod's three block entity types in a deferred register under the "rootway"
 * namespace, so each type is only built when the registry event fires. Each type is bound to a
 * single block from RootwayBlocks, and that block is read inside the factory lambda, so the block
 * registry must be filled before these suppliers run.
 */
package tech.renvorio.rootway.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

import tech.renvorio.rootway.block.AncientHeartBlockEntity;
import tech.renvorio.rootway.block.CreakingLodestoneBlockEntity;
import tech.renvorio.rootway.block.GapingHeartBlockEntity;

public final class RootwayBlockEntities {

    /**
     * The holders below stay empty until this register is attached to the mod event bus.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "rootway");

    /**
     * The constructor reference is the factory the game calls for each new block entity, and the
     * single block argument means only GAPING_HEART placements may carry this type; the other two
     * entries follow the same pattern.
     */
    public static final Supplier<BlockEntityType<GapingHeartBlockEntity>> GAPING_HEART =
            BLOCK_ENTITY_TYPES.register("gaping_heart", () -> new BlockEntityType<>(
                    GapingHeartBlockEntity::new, RootwayBlocks.GAPING_HEART.get()));

    public static final Supplier<BlockEntityType<AncientHeartBlockEntity>> ANCIENT_HEART =
            BLOCK_ENTITY_TYPES.register("ancient_heart", () -> new BlockEntityType<>(
                    AncientHeartBlockEntity::new, RootwayBlocks.ANCIENT_HEART.get()));

    public static final Supplier<BlockEntityType<CreakingLodestoneBlockEntity>> CREAKING_LODESTONE =
            BLOCK_ENTITY_TYPES.register("creaking_lodestone", () -> new BlockEntityType<>(
                    CreakingLodestoneBlockEntity::new, RootwayBlocks.CREAKING_LODESTONE.get()));

    private RootwayBlockEntities() {}
}
