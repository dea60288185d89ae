/*
 * Declares tag keys for blocks, items and biomes under the mod namespace produced by Rootway.id,
 * grouped into nested holder classes by registry. A key only names a tag; its members come from
 * data files, so an empty or missing tag simply matches nothing and does not cause a failure.
 */
package tech.renvorio.rootway.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

import tech.renvorio.rootway.Rootway;

public final class RootwayTags {

    public final static class Blocks {
        /**
         * Block tags are looked up against block states or holders, so a block counts only if the
         * data file for that id lists it.
         */
        public static final TagKey<Block> HEART_ANCHORS =
                TagKey.create(Registries.BLOCK, Rootway.id("heart_anchors"));

        public static final TagKey<Block> RIFT_HEARTS =
                TagKey.create(Registries.BLOCK, Rootway.id("rift_hearts"));

        public static final TagKey<Block> HEART_WALL_LOGS =
                TagKey.create(Registries.BLOCK, Rootway.id("heart_wall_logs"));

        /**
         * Shares its id with the item tag below, but the two keys live in different registries and
         * do not clash; each needs its own data file.
         */
        public static final TagKey<Block> ANCIENT_PALE_OAK_LOGS =
                TagKey.create(Registries.BLOCK, Rootway.id("ancient_pale_oak_logs"));

        public static final TagKey<Block> PALING_SOIL =
                TagKey.create(Registries.BLOCK, Rootway.id("paling_soil"));

        private Blocks() {}
    }

    public final static class Items {
        /**
         * An item tag, so the offerings a gaping heart accepts can be changed through data without
         * touching code.
         */
        public static final TagKey<Item> GAPING_HEART_OFFERINGS =
                TagKey.create(Registries.ITEM, Rootway.id("gaping_heart_offerings"));

        public static final TagKey<Item> ANCIENT_PALE_OAK_LOGS =
                TagKey.create(Registries.ITEM, Rootway.id("ancient_pale_oak_logs"));

        private Items() {}
    }

    public final static class Biomes {
        /**
         * Biome tags are resolved against the biome registry of the loaded world, so datapacks can
         * add or remove biomes here.
         */
        public static final TagKey<Biome> PALE_GARDENS =
                TagKey.create(Registries.BIOME, Rootway.id("pale_gardens"));

        public static final TagKey<Biome> HAS_GAPING_HEARTS =
                TagKey.create(Registries.BIOME, Rootway.id("has_gaping_hearts"));

        private Biomes() {}
    }

    private RootwayTags() {}
}
