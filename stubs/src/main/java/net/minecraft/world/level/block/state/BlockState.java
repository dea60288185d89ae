// Stand-in for the host (game): one interned state of a block, with the delegates the world calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState extends StateHolder<Block, BlockState> {
    /** {@code {"Name": id, "Properties": {name: value}}}; missing properties take the default state's values. */
    public static final Codec<BlockState> CODEC = Codec.of(BlockState::encode, BlockState::decode);

    private int lightEmission = -1;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return owner.builtInRegistryHolder().is(tag);
    }

    public boolean is(Holder<Block> holder) {
        return holder.value() == owner;
    }

    // ------------------------------------------------------------------ physical queries

    public boolean isAir() {
        return owner.isAir(this);
    }

    public boolean canBeReplaced() {
        return owner.canBeReplaced(this);
    }

    /** An opaque full block. */
    public boolean isSolidRender() {
        return owner.canOcclude(this) && owner.getCollisionShape(this, null, BlockPos.ZERO).isFullBlock();
    }

    public boolean canOcclude() {
        return owner.canOcclude(this);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return owner.canSurvive(this, level, pos);
    }

    public FluidState getFluidState() {
        return owner.getFluidState(this);
    }

    public CollisionShape getCollisionShape(@Nullable LevelReader level, BlockPos pos) {
        return owner.getCollisionShape(this, level, pos);
    }

    public boolean isFaceSturdy(@Nullable LevelReader level, BlockPos pos, Direction direction) {
        return getCollisionShape(level, pos).isFullBlock();
    }

    public boolean blocksMotion() {
        return !getCollisionShape(null, BlockPos.ZERO).isEmpty();
    }

    public int getLightEmission() {
        if (lightEmission < 0) {
            lightEmission = Math.max(0, Math.min(15, owner.getLightEmission(this)));
        }
        return lightEmission;
    }

    public MapColor getMapColor() {
        return owner.getMapColor(this);
    }

    public RenderShape getRenderShape() {
        return owner.getRenderShape(this);
    }

    public PushReaction getPistonPushReaction() {
        return owner.getPistonPushReaction(this);
    }

    public BlockState rotate(Rotation rotation) {
        return owner.rotate(this, rotation);
    }

    public boolean hasAnalogOutputSignal() {
        return owner.hasAnalogOutputSignal(this);
    }

    public int getAnalogOutputSignal(Level level, BlockPos pos, Direction direction) {
        return owner.getAnalogOutputSignal(this, level, pos, direction);
    }

    public boolean isRandomlyTicking() {
        return owner.isRandomlyTicking(this);
    }

    // ------------------------------------------------------------------ block entities

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    /** A new block entity for this state at {@code pos}, or null when the block has none. */
    public @Nullable BlockEntity createBlockEntity(BlockPos pos) {
        return owner instanceof EntityBlock entityBlock ? entityBlock.newBlockEntity(pos, this) : null;
    }

    /** The ticker the block gives for this block entity type, or null. */
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
        return owner.getTicker(level, this, type);
    }

    // ------------------------------------------------------------------ delegates the world calls

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        owner.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction directionToNeighbour,
                                  BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        return owner.updateShape(this, level, ticks, pos, directionToNeighbour, neighbourPos, neighbourState, random);
    }

    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
        owner.affectNeighborsAfterRemoval(this, level, pos, movedByPiston);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        owner.tick(this, level, pos, random);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        owner.randomTick(this, level, pos, random);
    }

    public void animateTick(Level level, BlockPos pos, RandomSource random) {
        owner.animateTick(this, level, pos, random);
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return owner.useItemOn(stack, this, level, hitResult.getBlockPos(), player, hand, hitResult);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return owner.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    // ------------------------------------------------------------------ text and codec

    /** {@code id[prop=value,...]}, or just {@code id} for a block without properties. */
    @Override
    public String toString() {
        String id = String.valueOf(owner.getId());
        String values = valuesToString();
        return values.isEmpty() ? id : id + "[" + values + "]";
    }

    /**
     * Parses the console form {@code id[prop=value,...]}: unnamed properties keep the default
     * state's values. Throws IllegalArgumentException with a message on bad input.
     */
    public static BlockState parse(String text) {
        String trimmed = text.trim();
        int bracket = trimmed.indexOf('[');
        String idText = bracket < 0 ? trimmed : trimmed.substring(0, bracket);
        Identifier id = Identifier.parse(idText);
        Block block = BuiltInRegistries.BLOCK.getValue(id);
        if (block == null) {
            throw new IllegalArgumentException("Unknown block type '" + idText + "'");
        }
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) {
            if (!trimmed.endsWith("]")) {
                throw new IllegalArgumentException("Expected ']' at the end of '" + text + "'");
            }
            String inner = trimmed.substring(bracket + 1, trimmed.length() - 1).trim();
            if (!inner.isEmpty()) {
                for (String pair : inner.split(",")) {
                    int eq = pair.indexOf('=');
                    if (eq < 0) {
                        throw new IllegalArgumentException("Expected 'property=value' in '" + pair.trim() + "'");
                    }
                    state = withNamedValue(state, pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return state;
    }

    private static BlockState withNamedValue(BlockState state, String name, String valueText) {
        Property<?> property = state.getBlock().getStateDefinition().getProperty(name);
        if (property == null) {
            throw new IllegalArgumentException("Block " + state.getBlock().getId() + " does not have property '" + name + "'");
        }
        return setNamed(state, property, valueText);
    }

    private static <T extends Comparable<T>> BlockState setNamed(BlockState state, Property<T> property, String valueText) {
        T value = property.getValue(valueText).orElseThrow(() -> new IllegalArgumentException(
                "Block " + state.getBlock().getId() + " property '" + property.getName() + "' cannot accept '" + valueText + "'"));
        return state.setValue(property, value);
    }

    private static Object encode(BlockState state) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("Name", String.valueOf(state.getBlock().getId()));
        if (!state.getValues().isEmpty()) {
            Map<String, Object> props = new LinkedHashMap<>();
            for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) {
                props.put(e.getKey().getName(), e.getKey().getNameUnchecked(e.getValue()));
            }
            out.put("Properties", props);
        }
        return out;
    }

    private static BlockState decode(Object plain) {
        if (!(plain instanceof Map<?, ?> map)) {
            throw new IllegalStateException("Not a block state map: " + plain);
        }
        Object name = map.get("Name");
        if (!(name instanceof String nameText)) {
            throw new IllegalStateException("Block state without a Name: " + plain);
        }
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(nameText));
        if (block == null) {
            throw new IllegalStateException("Unknown block: " + nameText);
        }
        BlockState state = block.defaultBlockState();
        if (map.get("Properties") instanceof Map<?, ?> props) {
            for (Map.Entry<?, ?> e : props.entrySet()) {
                try {
                    state = withNamedValue(state, String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                } catch (IllegalArgumentException ex) {
                    throw new IllegalStateException(ex.getMessage(), ex);
                }
            }
        }
        return state;
    }
}
