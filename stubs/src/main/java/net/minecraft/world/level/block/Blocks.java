// Stand-in for the host (game): the vanilla blocks the mod names (plus the ground the stand-in worlds are made of),
// registered into BuiltInRegistries.BLOCK when this class loads, and the vanilla block tags bound in code.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class Blocks {
    private static final List<Block> VANILLA = new ArrayList<>();

    public static final Block AIR = register("air", Block::new,
            BlockBehaviour.Properties.of().replaceable().noCollision().air());
    public static final Block STONE = register("stone", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).strength(1.5F, 6.0F));
    public static final Block DIRT = register("dirt", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL));
    public static final Block GRASS_BLOCK = register("grass_block", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS).randomTicks());
    public static final Block BEDROCK = register("bedrock", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM)
                    .strength(-1.0F, 3600000.0F).pushReaction(PushReaction.BLOCK));
    public static final Block NETHERRACK = register("netherrack", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.NETHER).instrument(NoteBlockInstrument.BASEDRUM).strength(0.4F));
    public static final Block WATER = register("water", p -> new LiquidBlock(FluidState.WATER, p),
            BlockBehaviour.Properties.of().mapColor(MapColor.WATER).replaceable().noCollision().strength(100.0F)
                    .pushReaction(PushReaction.DESTROY));
    public static final Block PALE_OAK_LOG = register("pale_oak_log", RotatedPillarBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.QUARTZ).instrument(NoteBlockInstrument.BASS).strength(2.0F)
                    .sound(SoundType.WOOD).ignitedByLava());
    public static final Block PALE_OAK_WOOD = register("pale_oak_wood", RotatedPillarBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASS).strength(2.0F)
                    .sound(SoundType.WOOD).ignitedByLava());
    public static final Block PALE_OAK_PLANKS = register("pale_oak_planks", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.QUARTZ).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F)
                    .sound(SoundType.WOOD).ignitedByLava());
    public static final Block PALE_OAK_LEAVES = register("pale_oak_leaves", LeavesBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GREEN).strength(0.2F).randomTicks()
                    .sound(SoundType.GRASS).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY));
    public static final Block PALE_OAK_SAPLING = register("pale_oak_sapling", PlantBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.QUARTZ).noCollision().randomTicks().instabreak()
                    .sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block PALE_MOSS_BLOCK = register("pale_moss_block", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_GRAY).strength(0.1F).sound(SoundType.MOSS)
                    .pushReaction(PushReaction.DESTROY));
    public static final Block PALE_MOSS_CARPET = register("pale_moss_carpet", CarpetBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_GRAY).strength(0.1F).sound(SoundType.MOSS_CARPET)
                    .noCollision().pushReaction(PushReaction.DESTROY));
    public static final Block PALE_HANGING_MOSS = register("pale_hanging_moss", HangingMossBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_GRAY).noCollision().replaceable()
                    .sound(SoundType.MOSS_CARPET).pushReaction(PushReaction.DESTROY));
    public static final Block OPEN_EYEBLOSSOM = register("open_eyeblossom", p -> new EyeblossomBlock(true, p),
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_ORANGE).noCollision().instabreak().randomTicks()
                    .sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block CLOSED_EYEBLOSSOM = register("closed_eyeblossom", p -> new EyeblossomBlock(false, p),
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_GRAY).noCollision().instabreak().randomTicks()
                    .sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block CREAKING_HEART = register("creaking_heart", CreakingHeartBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_ORANGE).instrument(NoteBlockInstrument.BASEDRUM)
                    .strength(10.0F).sound(SoundType.CREAKING_HEART));

    static {
        bindVanillaTags();
    }

    private Blocks() {}

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        Block block = factory.apply(properties.setId(key));
        BuiltInRegistries.BLOCK.register(key, block);
        VANILLA.add(block);
        return block;
    }

    /** The vanilla blocks, in registration order. */
    public static List<Block> vanilla() {
        return Collections.unmodifiableList(VANILLA);
    }

    /** Binds BlockTags.LOGS, DIRT and LEAVES to the vanilla blocks in them (idempotent). */
    public static void bindVanillaTags() {
        bind(BlockTags.LOGS, PALE_OAK_LOG, PALE_OAK_WOOD);
        bind(BlockTags.DIRT, DIRT, GRASS_BLOCK, PALE_MOSS_BLOCK);
        bind(BlockTags.LEAVES, PALE_OAK_LEAVES);
    }

    private static void bind(TagKey<Block> tag, Block... blocks) {
        List<Holder<Block>> holders = new ArrayList<>();
        for (Block block : blocks) {
            holders.add(BuiltInRegistries.BLOCK.wrapAsHolder(block));
        }
        BuiltInRegistries.BLOCK.bindTag(tag, holders);
    }
}
