// Stand-in for the host (game): a stack of items with a count and, for items with durability, the damage taken.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, 0);

    /** {@code {"id": id, "count": n, "damage": d}} (damage only when damaged); the empty stack is {@code {}}. */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::encode, ItemStack::decode);

    private final @Nullable Item item;
    private int count;
    private int damage;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.asItem(), count, 0);
    }

    public ItemStack(Holder<Item> item, int count) {
        this(item.value(), count);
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

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, damage);
    }

    public ItemStack copyWithCount(int newCount) {
        return isEmpty() ? EMPTY : new ItemStack(item, newCount, damage);
    }

    /** Takes {@code amount} items off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack split = copyWithCount(taken);
        shrink(taken);
        return split;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getItem().builtInRegistryHolder().is(tag);
    }

    public boolean is(Holder<Item> holder) {
        return getItem() == holder.value();
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    // ------------------------------------------------------------------ durability

    public boolean isDamageableItem() {
        return !isEmpty() && getItem().canBeDepleted();
    }

    public int getMaxDamage() {
        return getItem().getMaxDamage();
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = Math.max(0, damage);
    }

    public boolean isDamaged() {
        return isDamageableItem() && damage > 0;
    }

    /** Creative players (instant building) neither wear out nor use up items. */
    private static boolean hasInfiniteMaterials(@Nullable Entity user) {
        return user instanceof Player player && player.getAbilities().instabuild;
    }

    /**
     * Adds {@code amount} damage; when the damage reaches the durability the item breaks (one item is
     * taken off the stack and the damage resets). Items without durability and creative users are untouched.
     */
    public void hurtAndBreak(int amount, @Nullable Entity user, @Nullable InteractionHand hand) {
        if (!isDamageableItem() || amount <= 0 || hasInfiniteMaterials(user)) {
            return;
        }
        int newDamage = damage + amount;
        if (newDamage >= getMaxDamage()) {
            shrink(1);
            damage = 0;
        } else {
            damage = newDamage;
        }
    }

    /** Uses up {@code amount} items, unless the user is a creative player. */
    public void consume(int amount, @Nullable Entity user) {
        if (!hasInfiniteMaterials(user)) {
            shrink(amount);
        }
    }

    // ------------------------------------------------------------------ use

    /** Using the stack's item on a block. */
    public InteractionResult useOn(UseOnContext context) {
        return isEmpty() ? InteractionResult.PASS : getItem().useOn(context);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.getCount() == b.getCount() && a.damage == b.damage;
    }

    /** {@code N id}, e.g. {@code 1 rootway:gaping_heart}; the empty stack is {@code 0 minecraft:air}. */
    @Override
    public String toString() {
        return getCount() + " " + getItem().getId();
    }

    private static Object encode(ItemStack stack) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (!stack.isEmpty()) {
            out.put("id", String.valueOf(stack.getItem().getId()));
            out.put("count", stack.getCount());
            if (stack.damage > 0) {
                out.put("damage", stack.damage);
            }
        }
        return out;
    }

    private static ItemStack decode(Object plain) {
        if (!(plain instanceof Map<?, ?> map)) {
            throw new IllegalStateException("Not an item stack map: " + plain);
        }
        if (map.isEmpty()) {
            return EMPTY;
        }
        if (!(map.get("id") instanceof String idText)) {
            throw new IllegalStateException("Item stack without an id: " + plain);
        }
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(idText));
        if (item == null) {
            throw new IllegalStateException("Unknown item: " + idText);
        }
        int count = map.get("count") instanceof Number n ? n.intValue() : 1;
        int damage = map.get("damage") instanceof Number n ? n.intValue() : 0;
        return new ItemStack(item, count, damage);
    }
}
