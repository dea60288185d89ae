/*
 * Registers the rift entity type in the MISC mob category, taking its hitbox size from constants
 * on RiftEntity.
 */
package tech.renvorio.rootway.registry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tech.renvorio.rootway.entity.RiftEntity;

public final class RootwayEntities {

    public static final DeferredRegister.Entities ENTITY_TYPES =
            DeferredRegister.createEntities("rootway");

    public static final DeferredHolder<EntityType<?>, EntityType<RiftEntity>> RIFT =
            ENTITY_TYPES.registerEntityType(
                    "rift",
                    RiftEntity::new,
                    MobCategory.MISC,
                    builder -> builder.sized(RiftEntity.WIDTH, RiftEntity.HEIGHT)
                            .noSummon()
                            .fireImmune()
                            .noLootTable()
                            .clientTrackingRange(10)
                            .updateInterval(Integer.MAX_VALUE));

    private RootwayEntities() {}
}
