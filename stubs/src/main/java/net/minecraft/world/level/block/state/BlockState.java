// Stand-in for the host (game): one interned state of a block, with the delegates the world calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState extends StateHolder<Block, BlockState> {
	/** {"Name": id, "Properties": {name: value}}; missing properties keep the default state's values. */
	public static final Codec<BlockState> CODEC = Codec.of(BlockState::encode, BlockState::decode);

	private int light = -1;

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
		return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag);
	}

	public boolean isAir() {
		return owner.isAir(this);
	}

	public boolean canBeReplaced() {
		return owner.canBeReplaced(this);
	}

	/** An opaque full block. */
	public boolean isSolidRender() {
		return owner.canOcclude(this) && !owner.getCollisionShape(this, null, BlockPos.ZERO).isEmpty();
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
		// The direction and the face's shape are ignored here: any block with collision counts as
		// sturdy on every face, unlike the game, which tests the face's support shape.
		return !getCollisionShape(level, pos).isEmpty();
	}

	public boolean blocksMotion() {
		return !getCollisionShape(null, BlockPos.ZERO).isEmpty();
	}

	public int getLightEmission() {
		if (light < 0) {
			light = Math.clamp(owner.getLightEmission(this), 0, 15);
		}
		return light;
	}

	public boolean hasAnalogOutputSignal() {
		return owner.hasAnalogOutputSignal(this);
	}

	public int getAnalogOutputSignal(Level level, BlockPos pos, Direction direction) {
		return owner.getAnalogOutputSignal(this, level, pos, direction);
	}

	public boolean hasBlockEntity() {
		return owner instanceof EntityBlock;
	}

	public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		owner.onPlace(this, level, pos, oldState, movedByPiston);
	}

	public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction toNeighbour,
			BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
		return owner.updateShape(this, level, ticks, pos, toNeighbour, neighbourPos, neighbourState, random);
	}

	public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
		owner.affectNeighborsAfterRemoval(this, level, pos, movedByPiston);
	}

	public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
		owner.tick(this, level, pos, random);
	}

	public void animateTick(Level level, BlockPos pos, RandomSource random) {
		owner.animateTick(this, level, pos, random);
	}

	public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
		return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
	}

	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
		return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
	}

	/** id[prop=value,...], or just id without properties. */
	@Override
	public String toString() {
		String values = valuesToString();
		// The game prints the block as Block{id} before the brackets, while this stub prints the
		// bare id.
		return values.isEmpty() ? String.valueOf(owner.getId()) : owner.getId() + "[" + values + "]";
	}

	/** Parses id[prop=value,...] (unnamed properties keep their defaults); IllegalStateException on bad input. */
	public static BlockState parse(String text) {
		int bracket = text.indexOf('[');
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("Name", bracket < 0 ? text.strip() : text.substring(0, bracket).strip());
		if (bracket >= 0) {
			Map<String, Object> props = new LinkedHashMap<>();
			for (String pair : text.substring(bracket + 1, text.lastIndexOf(']')).split(",")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					props.put(kv[0].strip(), kv[1].strip());
				}
			}
			map.put("Properties", props);
		}
		return decode(map);
	}

	private static Object encode(BlockState state) {
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("Name", String.valueOf(state.owner.getId()));
		Map<String, Object> props = new LinkedHashMap<>();
		state.getValues().forEach((p, v) -> props.put(p.getName(), name(p, v)));
		if (!props.isEmpty()) {
			out.put("Properties", props);
		}
		return out;
	}

	private static BlockState decode(Object plain) {
		if (!(plain instanceof Map<?, ?> map) || !(map.get("Name") instanceof String name)) {
			throw new IllegalStateException("Not a block state: " + plain);
		}
		Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(name));
		if (block == null) {
			throw new IllegalStateException("Unknown block: " + name);
		}
		BlockState state = block.defaultBlockState();
		if (map.get("Properties") instanceof Map<?, ?> props) {
			for (Map.Entry<?, ?> e : props.entrySet()) {
				Property<?> p = block.getStateDefinition().getProperty(String.valueOf(e.getKey()));
				if (p == null) {
					throw new IllegalStateException(name + " has no property " + e.getKey());
				}
				state = with(state, p, String.valueOf(e.getValue()));
			}
		}
		return state;
	}

	private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String value) {
		return state.setValue(p, p.getValue(value).orElseThrow(() -> new IllegalStateException("Bad value " + value + " for " + p.getName())));
	}

	@SuppressWarnings("unchecked")
	static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) {
		return p.getName((T) v);
	}
}
