// Stand-in for the host (game): anything that stands for an item (items and blocks).
package net.minecraft.world.item;

public interface ItemLike {
	Item asItem();
}
