package tech.renvorio.rootway;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

import tech.renvorio.rootway.registry.RootwayBlockEntities;
import tech.renvorio.rootway.registry.RootwayBlocks;
import tech.renvorio.rootway.registry.RootwayCreativeTabs;
import tech.renvorio.rootway.registry.RootwayEntities;
import tech.renvorio.rootway.registry.RootwayItems;
import tech.renvorio.rootway.registry.RootwayParticles;
import tech.renvorio.rootway.registry.RootwayPoiTypes;
import tech.renvorio.rootway.registry.RootwaySounds;
import tech.renvorio.rootway.registry.RootwayWorldgen;

@Mod(Rootway.MODID)
public class Rootway {
    /**
     * Used as the namespace for every identifier and must match the mod id declared for loading.
     */
    public static final String MODID = "rootway";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The constructor for the mod class is the first code that is run when your mod is loaded.
     * FML will recognize some parameter types like IEventBus or ModContainer and pass them in automatically.
     */
    public Rootway(IEventBus modEventBus, ModContainer modContainer) {
        // Register the deferred registers. Every registry used anywhere in the mod
        // must be attached to the mod event bus before it fires.
        RootwayBlocks.BLOCKS.register(modEventBus);
        RootwayItems.ITEMS.register(modEventBus);
        RootwayBlockEntities.BLOCK_ENTITY_TYPES.register(modEventBus);
        RootwayEntities.ENTITY_TYPES.register(modEventBus);
        RootwaySounds.SOUND_EVENTS.register(modEventBus);
        RootwayParticles.PARTICLE_TYPES.register(modEventBus);
        RootwayPoiTypes.POI_TYPES.register(modEventBus);

        // Worldgen codec types are registered like the other deferred registers, on the mod bus,
        // so data-driven features and density functions can resolve them when datapacks load.
        RootwayWorldgen.TREE_DECORATOR_TYPES.register(modEventBus);
        RootwayWorldgen.FEATURE_TYPES.register(modEventBus);
        RootwayWorldgen.DENSITY_FUNCTION_TYPES.register(modEventBus);
        RootwayWorldgen.MATERIAL_RULE_TYPES.register(modEventBus);

        // Creative tabs list items from the registers above; the deferred holders are only
        // resolved when the tab contents are built.
        RootwayCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);

        // SYNCED config is sent from the server to clients, so gameplay values such as transition
        // ticks agree on both sides.
        modContainer.registerConfig(ModConfig.Type.SYNCED, RootwayConfig.SPEC);
    }

    /**
     * Builds an identifier in this mod's namespace, e.g. id("the_rootway") gives
     * "rootway:the_rootway".
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MODID, path);
    }
}
