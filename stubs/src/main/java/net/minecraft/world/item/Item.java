// Stand-in for the host (game): an item type with its properties (stack size, durability, rarity, fuel).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;

public class Item implements ItemLike {
    /** Block items by their block (filled by the BlockItem constructor). */
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public static Item byBlock(Block block) {
        Item item = BY_BLOCK.get(block);
        return item != null ? item : Items.AIR;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public int getDefaultMaxStackSize() {
        return properties.maxStackSize;
    }

    public int getMaxDamage() {
        return properties.maxDamage;
    }

    /** Whether uses wear the item out. */
    public boolean canBeDepleted() {
        return properties.maxDamage > 0;
    }

    public Rarity getRarity() {
        return properties.rarity;
    }

    /** Furnace burn time in ticks, 0 when not a fuel. */
    public int getBurnTime() {
        return properties.fuel == null ? 0 : properties.fuel.getInt();
    }

    /** Using the item on a block (after the block's own use passed). Plain items do nothing. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public @Nullable Identifier getId() {
        Identifier key = BuiltInRegistries.ITEM.getKey(this);
        if (key == null && properties.id != null) {
            key = properties.id.identifier();
        }
        return key;
    }

    public Holder<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(this);
    }

    public String getDescriptionId() {
        if (properties.descriptionId != null) {
            return properties.descriptionId;
        }
        Identifier id = getId();
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    @Override
    public String toString() {
        return String.valueOf(getId());
    }

    public static class Properties {
        @Nullable ResourceKey<Item> id;
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        @Nullable ContextIntProvider fuel;
        @Nullable String descriptionId;
        boolean itemDescriptionPrefix;

        public Properties() {
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            if (this.maxDamage > 0) {
                throw new IllegalStateException("Unable to have damage AND stack.");
            }
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** Uses before it breaks; also limits the stack to one. */
        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        /** The description id starts with "item." even for a block item. */
        public Properties useItemDescriptionPrefix() {
            this.itemDescriptionPrefix = true;
            return this;
        }

        public Properties cookingFuel(ContextIntProvider burnTime) {
            this.fuel = burnTime;
            return this;
        }

        public boolean usesItemDescriptionPrefix() {
            return itemDescriptionPrefix;
        }

        public @Nullable ResourceKey<Item> id() {
            return id;
        }
    }
}
