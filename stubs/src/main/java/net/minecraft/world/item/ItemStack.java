// Stand-in for the host (game): a stack of items with a count and, for items with durability, the damage taken.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Keeps item, count and damage as plain fields, with no data components as the game's stacks have.
 */
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0, 0);
	/** {"id", "count", "damage" (when damaged)}; the empty stack is {}. */
	public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::encode, ItemStack::decode);

	private final @Nullable Item item;
	private int count;
	private int damage;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this(item.asItem(), count, 0);
	}

	private ItemStack(@Nullable Item item, int count, int damage) {
		this.item = item;
		this.count = count;
		this.damage = damage;
	}

	public boolean isEmpty() {
		return item == null || item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void shrink(int amount) {
		count -= amount;
	}

	public ItemStack copy() {
		return isEmpty() ? EMPTY : new ItemStack(item, count, damage);
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(TagKey<Item> tag) {
		return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag);
	}

	public int getDamageValue() {
		return damage;
	}

	public int getMaxDamage() {
		return getItem().getMaxDamage();
	}

	/** Creative players (instant building) neither wear out nor use up items. */
	private static boolean infinite(@Nullable Entity user) {
		return user instanceof Player player && player.getAbilities().instabuild;
	}

	/** Adds damage; reaching the durability breaks one item off the stack. Items without durability never wear. */
	public void hurtAndBreak(int amount, @Nullable Entity user, @Nullable InteractionHand hand) {
		// Damage is added as given; enchantments such as Unbreaking do not reduce it in this stub.
		if (getMaxDamage() <= 0 || infinite(user)) {
			return;
		}
		damage += amount;
		if (damage >= getMaxDamage()) {
			shrink(1);
			damage = 0;
		}
	}

	public void consume(int amount, @Nullable Entity user) {
		if (!infinite(user)) {
			shrink(amount);
		}
	}

	public InteractionResult useOn(UseOnContext context) {
		return getItem().useOn(context);
	}

	/** N id, plus (damage d/max) when damaged. */
	@Override
	public String toString() {
		String text = getCount() + " " + getItem().getId();
		return damage > 0 ? text + " (damage " + damage + "/" + getMaxDamage() + ")" : text;
	}

	/**
	 * Writes an empty stack as an empty map, which decode reads back as EMPTY; the game's CODEC
	 * rejects empty stacks and leaves them to OPTIONAL_CODEC.
	 */
	private static Object encode(ItemStack stack) {
		Map<String, Object> out = new LinkedHashMap<>();
		if (!stack.isEmpty()) {
			out.put("id", String.valueOf(stack.getItem().getId()));
			out.put("count", stack.count);
			out.put("damage", stack.damage);
		}
		return out;
	}

	private static ItemStack decode(Object plain) {
		if (!(plain instanceof Map<?, ?> map)) {
			throw new IllegalStateException("Not an item stack: " + plain);
		}
		if (!(map.get("id") instanceof String id)) {
			return EMPTY;
		}
		Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
		if (item == null) {
			throw new IllegalStateException("Unknown item: " + id);
		}
		return new ItemStack(item, ((Number) map.get("count")).intValue(), ((Number) map.get("damage")).intValue());
	}
}
