/*
 * Declares the mod's blocks in a deferred block register: three heart-like blocks used by block
 * entities, three ancient pale oak wood blocks and a resin covering. Each entry pairs a
 * constructor with a lambda that edits the block properties before the block is built. Three of
 * those lambdas compute light level from state properties declared on the block classes, so every
 * state of those blocks must carry the properties being read.
 */
package tech.renvorio.rootway.registry;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.CreakingHeartState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

import tech.renvorio.rootway.block.AncientHeartBlock;
import tech.renvorio.rootway.block.CreakingLodestoneBlock;
import tech.renvorio.rootway.block.GapingHeartBlock;

public final class RootwayBlocks {

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("rootway");

    /**
     * OPEN is checked first and wins with 12; otherwise an AWAKE creaking heart state gives 4 and
     * any other state 0, so a closed, awake heart emits 4. A single strength value sets both
     * hardness and blast resistance to 10.
     */
    public static final DeferredBlock<GapingHeartBlock> GAPING_HEART = BLOCKS.registerBlock(
            "gaping_heart", GapingHeartBlock::new,
            p -> p.mapColor(MapColor.COLOR_ORANGE)
                    .instrument(NoteBlockInstrument.BASEDRUM)
                    .strength(10.0F)
                    .sound(SoundType.CREAKING_HEART)
                    .lightLevel(state -> state.getValue(GapingHeartBlock.OPEN) ? 12
                            : state.getValue(GapingHeartBlock.STATE) == CreakingHeartState.AWAKE ? 4 : 0));

    // Upright logs show the pale end grain; sideways logs show the bark colour.
    public static final DeferredBlock<RotatedPillarBlock> ANCIENT_PALE_OAK_LOG = BLOCKS.registerBlock(
            "ancient_pale_oak_log", RotatedPillarBlock::new,
            p -> p.mapColor(state -> state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.Y
                            ? MapColor.QUARTZ : MapColor.TERRACOTTA_LIGHT_GRAY)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(3.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava());

    /**
     * Unlike the log, the map colour ignores the axis, so every orientation shows the same colour
     * on maps.
     */
    public static final DeferredBlock<RotatedPillarBlock> ANCIENT_PALE_OAK_WOOD = BLOCKS.registerBlock(
            "ancient_pale_oak_wood", RotatedPillarBlock::new,
            p -> p.mapColor(MapColor.TERRACOTTA_LIGHT_GRAY)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(3.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava());

    /**
     * registerSimpleBlock builds a plain Block, and the two strength values give hardness 2.5 and
     * blast resistance 3.0, a little weaker to mine than the log and wood at 3.0.
     */
    public static final DeferredBlock<Block> ANCIENT_PALE_OAK_PLANKS = BLOCKS.registerSimpleBlock(
            "ancient_pale_oak_planks",
            p -> p.mapColor(MapColor.QUARTZ)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(2.5F, 3.0F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava());

    /**
     * ACTIVE takes priority at 11, then AWAKE at 6, and any other state still emits 2, so the
     * block is never fully dark; its strength of 12 is the highest in this file.
     */
    public static final DeferredBlock<AncientHeartBlock> ANCIENT_HEART = BLOCKS.registerBlock(
            "ancient_heart", AncientHeartBlock::new,
            p -> p.mapColor(MapColor.COLOR_ORANGE)
                    .instrument(NoteBlockInstrument.BASEDRUM)
                    .strength(12.0F)
                    .sound(SoundType.CREAKING_HEART)
                    .lightLevel(state -> state.getValue(AncientHeartBlock.ACTIVE) ? 11
                            : state.getValue(AncientHeartBlock.AWAKE) ? 6 : 2));

    /**
     * Light is 8 when ACTIVE and 1 otherwise, so an inactive lodestone still gives a faint glow.
     */
    public static final DeferredBlock<CreakingLodestoneBlock> CREAKING_LODESTONE = BLOCKS.registerBlock(
            "creaking_lodestone", CreakingLodestoneBlock::new,
            p -> p.mapColor(MapColor.COLOR_GRAY)
                    .instrument(NoteBlockInstrument.BASEDRUM)
                    .strength(8.0F)
                    .sound(SoundType.CREAKING_HEART)
                    .lightLevel(state -> state.getValue(CreakingLodestoneBlock.ACTIVE) ? 8 : 1));

    /**
     * The resin can be replaced by placing another block into it, has no collision box, and is
     * destroyed rather than moved when a piston pushes it. Its light is a constant 3 whatever the
     * state, and because no strength is set it keeps the default hardness of the properties
     * builder.
     */
    public static final DeferredBlock<MultifaceBlock> ANCIENT_RESIN = BLOCKS.registerBlock(
            "ancient_resin", MultifaceBlock::new,
            p -> p.mapColor(MapColor.COLOR_RED)
                    .replaceable()
                    .noCollision()
                    .sound(SoundType.RESIN)
                    .ignitedByLava()
                    .lightLevel(state -> 3)
                    .pushReaction(PushReaction.DESTROY));

    private RootwayBlocks() {}
}
