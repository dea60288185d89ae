// Stand-in for the host (game): BuiltInRegistries, the static registries and the bootstrap of vanilla content.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.minecraft.world.level.levelgen.material.rule.MaterialRule;

public final class BuiltInRegistries {
    private static final List<Registry<?>> ALL = new ArrayList<>();

    public static final Registry<Block> BLOCK = add(new Registry<>(Registries.BLOCK));
    public static final Registry<Item> ITEM = add(new Registry<>(Registries.ITEM));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(new Registry<>(Registries.BLOCK_ENTITY_TYPE));
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(new Registry<>(Registries.ENTITY_TYPE));
    public static final Registry<SoundEvent> SOUND_EVENT = add(new Registry<>(Registries.SOUND_EVENT));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = add(new Registry<>(Registries.PARTICLE_TYPE));
    public static final Registry<PoiType> POINT_OF_INTEREST_TYPE = add(new Registry<>(Registries.POINT_OF_INTEREST_TYPE));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(new Registry<>(Registries.CREATIVE_MODE_TAB));
    public static final Registry<GameEvent> GAME_EVENT = add(new Registry<>(Registries.GAME_EVENT));
    public static final Registry<MapCodec<? extends DensityFunction>> DENSITY_FUNCTION_TYPE =
            add(new Registry<>(Registries.DENSITY_FUNCTION_TYPE));
    public static final Registry<MapCodec<? extends MaterialRule>> MATERIAL_RULE_TYPE =
            add(new Registry<>(Registries.MATERIAL_RULE_TYPE));
    @SuppressWarnings("rawtypes")
    public static final Registry<MapCodec<? extends Feature>> FEATURE_TYPE = add(new Registry<>(Registries.FEATURE_TYPE));
    public static final Registry<TreeDecoratorType<?>> TREE_DECORATOR_TYPE = add(new Registry<>(Registries.TREE_DECORATOR_TYPE));

    /**
     * Vanilla holder classes, loaded by {@link #bootstrap()}: each registers its content into these
     * registries in its own static init. Missing classes are skipped. Owners add their holder classes here.
     */
    private static final List<String> VANILLA_HOLDERS = List.of(
            "net.minecraft.sounds.SoundEvents",
            "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.level.gameevent.GameEvent",
            "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.item.Items",
            "net.minecraft.world.level.block.entity.BlockEntityType",
            "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.entity.ai.village.poi.PoiTypes",
            "net.minecraft.world.item.CreativeModeTabs",
            "net.minecraft.world.level.levelgen.densityfunction.DensityFunctions",
            "net.minecraft.world.level.levelgen.material.MaterialRules",
            "net.minecraft.world.level.levelgen.feature.Features",
            "net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType");

    private static boolean bootstrapped;

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> add(Registry<T> registry) {
        ALL.add(registry);
        return registry;
    }

    public static List<Registry<?>> all() {
        return Collections.unmodifiableList(ALL);
    }

    /** The built-in registry with this key, or null. */
    public static Registry<?> byKey(ResourceKey<? extends Registry<?>> key) {
        for (Registry<?> r : ALL) {
            if (r.key() == key) {
                return r;
            }
        }
        return null;
    }

    /** Loads the vanilla holder classes once, then binds the vanilla tags ({@code Blocks.bindVanillaTags()} if present). */
    public static synchronized void bootstrap() {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        ClassLoader loader = BuiltInRegistries.class.getClassLoader();
        for (String name : VANILLA_HOLDERS) {
            try {
                Class.forName(name, true, loader);
            } catch (ClassNotFoundException e) {
                // not provided by the stand-in
            }
        }
        try {
            Class.forName("net.minecraft.world.level.block.Blocks", true, loader)
                    .getMethod("bindVanillaTags").invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // no vanilla tags to bind
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Binding vanilla tags failed", e);
        }
    }
}
