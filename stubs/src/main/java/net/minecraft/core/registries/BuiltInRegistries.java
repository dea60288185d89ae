// Stand-in for the host (game): BuiltInRegistries, the static registries and the bootstrap of vanilla content.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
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

@SuppressWarnings("rawtypes")
public final class BuiltInRegistries {
	private static final List<Registry<?>> ALL = new ArrayList<>();

	/**
	 * BLOCK, ITEM and ENTITY_TYPE here are plain registries, so an unknown id gives null from
	 * getValue and an unregistered value gives null from getKey. In the game they are defaulted
	 * registries that answer with air (blocks and items) or pig (entity types).
	 */
	public static final Registry<Block> BLOCK = add(Registries.BLOCK);
	public static final Registry<Item> ITEM = add(Registries.ITEM);
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(Registries.BLOCK_ENTITY_TYPE);
	public static final Registry<EntityType<?>> ENTITY_TYPE = add(Registries.ENTITY_TYPE);
	public static final Registry<SoundEvent> SOUND_EVENT = add(Registries.SOUND_EVENT);
	public static final Registry<ParticleType<?>> PARTICLE_TYPE = add(Registries.PARTICLE_TYPE);
	public static final Registry<PoiType> POINT_OF_INTEREST_TYPE = add(Registries.POINT_OF_INTEREST_TYPE);
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(Registries.CREATIVE_MODE_TAB);
	public static final Registry<GameEvent> GAME_EVENT = add(Registries.GAME_EVENT);
	public static final Registry<MapCodec<? extends DensityFunction>> DENSITY_FUNCTION_TYPE = add(Registries.DENSITY_FUNCTION_TYPE);
	public static final Registry<MapCodec<? extends MaterialRule>> MATERIAL_RULE_TYPE = add(Registries.MATERIAL_RULE_TYPE);
	public static final Registry<MapCodec<? extends Feature>> FEATURE_TYPE = add(Registries.FEATURE_TYPE);
	public static final Registry<TreeDecoratorType<?>> TREE_DECORATOR_TYPE = add(Registries.TREE_DECORATOR_TYPE);

	/** Vanilla holder classes whose static init registers their content; bootstrap loads them (missing ones skipped). */
	private static final List<String> VANILLA_HOLDERS = List.of("net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.level.gameevent.GameEvent",
			"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
			"net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.entity.EntityType",
			"net.minecraft.world.entity.ai.village.poi.PoiTypes", "net.minecraft.world.item.CreativeModeTabs",
			"net.minecraft.world.level.levelgen.densityfunction.DensityFunctions",
			"net.minecraft.world.level.levelgen.material.MaterialRules", "net.minecraft.world.level.levelgen.feature.Features",
			"net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType");

	private static <T> Registry<T> add(ResourceKey<? extends Registry<T>> key) {
		Registry<T> registry = new Registry<>(key);
		ALL.add(registry);
		return registry;
	}

	public static List<Registry<?>> all() {
		return List.copyOf(ALL);
	}

	public static Registry<?> byKey(ResourceKey<? extends Registry<?>> key) {
		return ALL.stream().filter(r -> r.key() == key).findFirst().orElse(null);
	}

	/**
	 * Loads each listed class so its static initialiser registers its content. A class absent from
	 * the classpath is skipped without notice, and no registry is frozen or validated afterwards,
	 * unlike the game's bootstrap.
	 */
	public static void bootstrap() {
		for (String name : VANILLA_HOLDERS) {
			try {
				Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				// not in the stand-in
			}
		}
	}
}
