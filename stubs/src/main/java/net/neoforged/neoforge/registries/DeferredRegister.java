// Stand-in for the host (NeoForge): deferred registers, filling their registry when its RegisterEvent reaches the mod bus.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;

/** Entries are named up front; their factories run, in order, when the registry fires. */
public class DeferredRegister<T> {
	private static final Set<ResourceKey<? extends Registry<?>>> TARGETS = new LinkedHashSet<>();
	private final ResourceKey<? extends Registry<T>> registryKey;
	private final String namespace;
	private final Map<DeferredHolder<T, ? extends T>, Function<Identifier, ? extends T>> entries = new LinkedHashMap<>();
	private boolean fired;

	protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
		this.registryKey = registryKey;
		this.namespace = namespace;
		synchronized (TARGETS) {
			TARGETS.add(registryKey);
		}
	}

	public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
		return new DeferredRegister<>(registryKey, namespace);
	}

	public static Blocks createBlocks(String namespace) {
		return new Blocks(namespace);
	}

	public static Items createItems(String namespace) {
		return new Items(namespace);
	}

	public static Entities createEntities(String namespace) {
		return new Entities(namespace);
	}

	/** Every registry some deferred register targets (the loader checks the host has them). */
	public static List<ResourceKey<? extends Registry<?>>> targets() {
		synchronized (TARGETS) {
			return List.copyOf(TARGETS);
		}
	}

	public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
		return register(name, id -> supplier.get());
	}

	/** The factory receives the full id {@code namespace:name}. */
	public <I extends T> DeferredHolder<T, I> register(String name, Function<Identifier, ? extends I> factory) {
		if (fired) throw new IllegalStateException("Cannot add " + name + " to " + registryKey + " after it fired");
		Identifier id = Identifier.fromNamespaceAndPath(namespace, name);
		DeferredHolder<T, I> holder = createHolder(id);
		if (entries.keySet().stream().anyMatch(h -> h.getId().equals(id))) throw new IllegalArgumentException("Duplicate registration " + id);
		entries.put(holder, factory);
		return holder;
	}

	protected <I extends T> DeferredHolder<T, I> createHolder(Identifier id) {
		return new DeferredHolder<>(registryKey, id);
	}

	/**
	 * Each call adds one more listener here; NeoForge's DeferredRegister throws when it is
	 * registered to a second bus.
	 */
	public void register(IEventBus bus) {
		bus.addListener(RegisterEvent.class, this::addEntries);
	}

	@SuppressWarnings("unchecked")
	private void addEntries(RegisterEvent event) {
		if (event.getRegistryKey() != registryKey) return;
		fired = true;
		Registry<T> registry = (Registry<T>) event.getRegistry();
		for (var entry : entries.entrySet()) {
			T value = entry.getValue().apply(entry.getKey().getId());
			if (value == null) throw new IllegalStateException(entry.getKey().getId() + " was supplied as null");
			registry.register(entry.getKey().getKey(), value);
		}
	}

	public static class Blocks extends DeferredRegister<Block> {
		protected Blocks(String namespace) {
			super(Registries.BLOCK, namespace);
		}

		@SuppressWarnings("unchecked")
		public <B extends Block> DeferredBlock<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> factory,
				UnaryOperator<BlockBehaviour.Properties> properties) {
			return (DeferredBlock<B>) this.<B>register(name, (Identifier id) -> factory.apply(
					properties.apply(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)))));
		}

		public DeferredBlock<Block> registerSimpleBlock(String name, UnaryOperator<BlockBehaviour.Properties> properties) {
			return registerBlock(name, Block::new, properties);
		}

		@Override
		@SuppressWarnings("unchecked")
		protected <I extends Block> DeferredHolder<Block, I> createHolder(Identifier id) {
			return (DeferredHolder<Block, I>) new DeferredBlock<>(id);
		}
	}

	public static class Items extends DeferredRegister<Item> {
		protected Items(String namespace) {
			super(Registries.ITEM, namespace);
		}

		@SuppressWarnings("unchecked")
		public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory,
				UnaryOperator<Item.Properties> properties) {
			return (DeferredItem<I>) this.<I>register(name, (Identifier id) -> factory.apply(
					properties.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)))));
		}

		public DeferredItem<Item> registerSimpleItem(String name, UnaryOperator<Item.Properties> properties) {
			return registerItem(name, Item::new, properties);
		}

		/** The item takes the block's name; the block is looked up when items register. */
		public DeferredItem<BlockItem> registerSimpleBlockItem(DeferredHolder<Block, ? extends Block> block, UnaryOperator<Item.Properties> properties) {
			return registerItem(block.getId().getPath(), p -> new BlockItem(block.get(), p), properties);
		}

		@Override
		@SuppressWarnings("unchecked")
		protected <I extends Item> DeferredHolder<Item, I> createHolder(Identifier id) {
			return (DeferredHolder<Item, I>) new DeferredItem<>(id);
		}
	}

	public static class Entities extends DeferredRegister<EntityType<?>> {
		protected Entities(String namespace) {
			super(Registries.ENTITY_TYPE, namespace);
		}

		public <E extends Entity> DeferredHolder<EntityType<?>, EntityType<E>> registerEntityType(String name, EntityType.EntityFactory<E> factory,
				MobCategory category, UnaryOperator<EntityType.Builder<E>> builder) {
			return register(name, id -> builder.apply(EntityType.Builder.of(factory, category)).build(ResourceKey.create(Registries.ENTITY_TYPE, id)));
		}
	}
}
