// Stand-in for the host (game): an entity type (factory, size) with its builder; makes saved entities by id.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import org.jspecify.annotations.Nullable;

public class EntityType<T extends Entity> {
	private static final ResourceKey<EntityType<?>> PLAYER_KEY =
			ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("minecraft", "player"));
	/** Players are made by the host, never by the factory. */
	public static final EntityType<Player> PLAYER =
			Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6F, 1.8F).build(PLAYER_KEY);

	static {
		BuiltInRegistries.ENTITY_TYPE.register(PLAYER_KEY, PLAYER);
	}

	private final EntityFactory<T> factory;
	private final float width;
	private final float height;
	private final ResourceKey<EntityType<?>> key;

	private EntityType(Builder<T> builder, ResourceKey<EntityType<?>> key) {
		this.factory = builder.factory;
		this.width = builder.width;
		this.height = builder.height;
		this.key = key;
	}

	/** A new entity of this type in the level (null for players). */
	public @Nullable T create(Level level) {
		// Takes no spawn reason here, unlike the game's create.
		return factory.create(this, level);
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public static Identifier getKey(EntityType<?> type) {
		Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
		return id != null ? id : type.key.identifier();
	}

	/** Makes and loads the entity a save describes (its "id" names the type); empty when unknown. */
	public static Optional<Entity> loadEntity(ValueInput input, Level level) {
		return input.getString("id")
				.map(id -> BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(id)))
				.map(type -> (Entity) type.create(level))
				.map(entity -> {
					entity.load(input);
					return entity;
				});
	}

	@Override
	public String toString() {
		return key.identifier().toString();
	}

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		@Nullable T create(EntityType<T> type, Level level);
	}

	/** Only the size counts; the other settings (tracking, summoning, loot) mean nothing here. */
	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private float width = 0.6F;
		private float height = 1.8F;

		private Builder(EntityFactory<T> factory) {
			this.factory = factory;
		}

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory);
		}

		public Builder<T> sized(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public Builder<T> noSummon() {
			return this;
		}

		public Builder<T> fireImmune() {
			return this;
		}

		public Builder<T> noLootTable() {
			return this;
		}

		public Builder<T> clientTrackingRange(int chunks) {
			return this;
		}

		public Builder<T> updateInterval(int ticks) {
			return this;
		}

		public EntityType<T> build(ResourceKey<EntityType<?>> key) {
			return new EntityType<>(this, key);
		}
	}
}
