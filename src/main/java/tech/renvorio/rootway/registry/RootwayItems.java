/*
 * Registers the mod's items: two keys as plain items and one block item for each block in
 * RootwayBlocks. Each block item takes its registry name from the block holder it wraps, so a
 * block added there needs a matching entry here before it can exist as an item.
 */
package tech.renvorio.rootway.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class RootwayItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("rootway");

    /**
     * Durability of 4 makes the key damageable with four uses, which also limits it to one per
     * stack.
     */
    public static final DeferredItem<Item> RESIN_KEY = ITEMS.registerSimpleItem(
            "resin_key", p -> p.durability(4).rarity(Rarity.UNCOMMON));

    /**
     * With no durability the ancient key never wears out, and stacksTo(1) keeps it to one per
     * slot.
     */
    public static final DeferredItem<Item> ANCIENT_RESIN_KEY = ITEMS.registerSimpleItem(
            "ancient_resin_key", p -> p.stacksTo(1).rarity(Rarity.RARE));

    /**
     * useItemDescriptionPrefix makes the translation key start with the item prefix instead of the
     * block's own prefix.
     */
    public static final DeferredItem<BlockItem> ANCIENT_RESIN = ITEMS.registerSimpleBlockItem(
            RootwayBlocks.ANCIENT_RESIN,
            p -> p.useItemDescriptionPrefix());
    /**
     * Rarity colours the item name: the gaping heart and lodestone are rare, while the ancient
     * heart is only uncommon.
     */
    public static final DeferredItem<BlockItem> GAPING_HEART = ITEMS.registerSimpleBlockItem(
            RootwayBlocks.GAPING_HEART, p -> p.rarity(Rarity.RARE));
    public static final DeferredItem<BlockItem> ANCIENT_HEART = ITEMS.registerSimpleBlockItem(
            RootwayBlocks.ANCIENT_HEART, p -> p.rarity(Rarity.UNCOMMON));
    public static final DeferredItem<BlockItem> CREAKING_LODESTONE = ITEMS.registerSimpleBlockItem(
            RootwayBlocks.CREAKING_LODESTONE, p -> p.rarity(Rarity.RARE));

    /**
     * The three wood items burn in furnaces for the time given by the vanilla provider for wooden
     * blocks.
     */
    public static final DeferredItem<BlockItem> ANCIENT_PALE_OAK_LOG = ITEMS.registerSimpleBlockItem(
            RootwayBlocks.ANCIENT_PALE_OAK_LOG, p -> p.cookingFuel(ContextIntProviders.COOKING_TIME_WOOD_BLOCKS));
    public static final DeferredItem<BlockItem> ANCIENT_PALE_OAK_WOOD = ITEMS.registerSimpleBlockItem(
            RootwayBlocks.ANCIENT_PALE_OAK_WOOD, p -> p.cookingFuel(ContextIntProviders.COOKING_TIME_WOOD_BLOCKS));
    public static final DeferredItem<BlockItem> ANCIENT_PALE_OAK_PLANKS = ITEMS.registerSimpleBlockItem(
            RootwayBlocks.ANCIENT_PALE_OAK_PLANKS, p -> p.cookingFuel(ContextIntProviders.COOKING_TIME_WOOD_BLOCKS));

    private RootwayItems() {}
}
