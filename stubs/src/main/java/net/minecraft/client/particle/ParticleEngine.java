// Stand-in for the host (game client): particle providers and sprite sets (loaded from assets/<ns>/particles/<name>.json, failing loudly on a missing file); makes particles through the providers and ticks them. The game's own types get a plain stock particle.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.ClientAssets;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
	private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
	private final List<Sprites> spriteSets = new ArrayList<>();
	private final Map<Particle, Identifier> particles = new java.util.LinkedHashMap<>();
	private final RandomSource random = RandomSource.create();

	/** Makes a provider from its type's sprite set. */
	@FunctionalInterface
	public interface SpriteParticleRegistration<T extends ParticleOptions> {
		ParticleProvider<T> create(SpriteSet sprites);
	}

	public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
		Sprites sprites = new Sprites(type);
		spriteSets.add(sprites);
		providers.put(type, registration.create(sprites));
	}

	/** Fills every sprite set from its particle JSON; a missing JSON or texture fails loudly. */
	public void loadSprites() {
		spriteSets.forEach(Sprites::load);
	}

	/** Makes a particle through its type's provider and keeps it. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void createParticle(ClientLevel level, ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
		Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType());
		ParticleProvider provider = providers.get(options.getType());
		Particle particle;
		if (provider != null) {
			particle = provider.createParticle(options, level, x, y, z, xd, yd, zd, random);
		} else if (id != null && id.getNamespace().equals("minecraft")) {
			particle = new TextureSheetParticle(level, x, y, z, xd, yd, zd) {
			};
			particle.setLifetime(20 + random.nextInt(20));
		} else {
			return;
		}
		if (particle != null) {
			particles.put(particle, id);
		}
	}

	public void tick() {
		for (Particle particle : List.copyOf(particles.keySet())) {
			particle.tick();
		}
		particles.keySet().removeIf(particle -> !particle.isAlive());
	}

	public void clear() {
		particles.clear();
	}

	/** Live particles by type id, sorted. */
	public Map<String, Integer> countByType() {
		Map<String, Integer> counts = new TreeMap<>();
		particles.values().forEach(id -> counts.merge(String.valueOf(id), 1, Integer::sum));
		return counts;
	}

	/** A type's sprites, one per texture its JSON lists (assets/<ns>/textures/particle/<name>.png). */
	private static final class Sprites implements SpriteSet {
		private final ParticleType<?> type;
		private List<TextureAtlasSprite> sprites = List.of();

		Sprites(ParticleType<?> type) {
			this.type = type;
		}

		void load() {
			Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
			List<TextureAtlasSprite> loaded = new ArrayList<>();
			JsonElement textures = ClientAssets.readJson(id, "particles/", ".json").getAsJsonObject().get("textures");
			if (textures == null || !textures.isJsonArray() || textures.getAsJsonArray().isEmpty()) {
				throw new IllegalStateException("Particle definition of " + id + " lists no textures");
			}
			for (JsonElement texture : textures.getAsJsonArray()) {
				Identifier name = Identifier.parse(texture.getAsString());
				ClientAssets.require(name, "textures/particle/", ".png", "particle texture");
				loaded.add(new TextureAtlasSprite(name));
			}
			sprites = loaded;
		}

		@Override
		public TextureAtlasSprite get(int age, int lifetime) {
			// Clamped and guarded against a zero lifetime here; the game divides by the lifetime
			// with neither.
			return sprites.get(Math.clamp((long) age * (sprites.size() - 1) / Math.max(1, lifetime), 0, sprites.size() - 1));
		}

		@Override
		public TextureAtlasSprite get(RandomSource random) {
			return sprites.get(random.nextInt(sprites.size()));
		}
	}
}
