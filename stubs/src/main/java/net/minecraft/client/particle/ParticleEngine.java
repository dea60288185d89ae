// Stand-in for the host (game client): keeps particle providers and sprite sets, makes particles through the providers and ticks them.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.ClientAssets;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

import org.jspecify.annotations.Nullable;

/**
 * Particles on the client. Providers are registered per type (sprite-set providers get the
 * type's sprite set, filled from {@code assets/<ns>/particles/<name>.json} when resources load).
 * The game's own particle types, whose providers and sprites ship with the game, get a plain
 * stock particle.
 */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
    private final Map<ParticleType<?>, MutableSpriteSet> spriteSets = new LinkedHashMap<>();
    private final List<Live> particles = new ArrayList<>();
    private final Map<String, Integer> unprovided = new TreeMap<>();
    private final RandomSource random = RandomSource.create();
    private @Nullable ClientLevel level;
    private int created;

    public ParticleEngine() {
    }

    /** Makes a provider from a type's sprite set. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        MutableSpriteSet sprites = new MutableSpriteSet(type);
        spriteSets.put(type, sprites);
        providers.put(type, registration.create(sprites));
    }

    public boolean hasProvider(ParticleType<?> type) {
        return providers.containsKey(type);
    }

    /**
     * Loads every registered sprite set from its particle JSON, failing loudly when the JSON or a
     * texture it lists is missing.
     */
    public void loadSprites() {
        for (MutableSpriteSet set : spriteSets.values()) {
            set.load();
        }
    }

    /** Host: the level particles live in; a new level drops the old particles. */
    public void setLevel(@Nullable ClientLevel level) {
        if (this.level != level) {
            particles.clear();
        }
        this.level = level;
    }

    /** Makes a particle through the type's provider and keeps it; null when none was made. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public @Nullable Particle createParticle(ParticleOptions options, double x, double y, double z,
            double xd, double yd, double zd) {
        if (level == null) {
            return null;
        }
        ParticleType<?> type = options.getType();
        ParticleProvider provider = providers.get(type);
        Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        if (provider == null) {
            if (id != null && ClientAssets.isGameOwn(id)) {
                provider = (opts, lvl, px, py, pz, vx, vy, vz, rnd) ->
                        new StockParticle((ClientLevel) lvl, px, py, pz, vx, vy, vz, id);
            } else {
                unprovided.merge(String.valueOf(id), 1, Integer::sum);
                return null;
            }
        }
        Particle particle = provider.createParticle(options, level, x, y, z, xd, yd, zd, random);
        if (particle != null) {
            particles.add(new Live(type, id, particle));
            created++;
        }
        return particle;
    }

    public void tick() {
        for (Live live : List.copyOf(particles)) {
            if (live.particle().isAlive()) {
                live.particle().tick();
            }
        }
        particles.removeIf(live -> !live.particle().isAlive());
    }

    public void clearParticles() {
        particles.clear();
    }

    public List<Particle> getParticles() {
        List<Particle> out = new ArrayList<>();
        for (Live live : particles) {
            out.add(live.particle());
        }
        return out;
    }

    /** Live particles by type id, sorted by id. */
    public Map<String, Integer> countByType() {
        Map<String, Integer> counts = new TreeMap<>();
        for (Live live : particles) {
            counts.merge(String.valueOf(live.id()), 1, Integer::sum);
        }
        return counts;
    }

    /** Live particles by the class that implements them, sorted by name. */
    public Map<String, Integer> countByClass() {
        Map<String, Integer> counts = new TreeMap<>();
        for (Live live : particles) {
            counts.merge(live.particle().getClass().getSimpleName(), 1, Integer::sum);
        }
        return counts;
    }

    /** Spawn calls of mod types that had no provider, by type id. */
    public Map<String, Integer> getUnprovided() {
        return Map.copyOf(unprovided);
    }

    public int getCreatedCount() {
        return created;
    }

    public @Nullable SpriteSet getSpriteSet(ParticleType<?> type) {
        return spriteSets.get(type);
    }

    private record Live(ParticleType<?> type, @Nullable Identifier id, Particle particle) {
    }

    /** A type's sprites; empty until loaded from the type's particle JSON. */
    static final class MutableSpriteSet implements SpriteSet {
        private final ParticleType<?> type;
        private List<TextureAtlasSprite> sprites = List.of();

        MutableSpriteSet(ParticleType<?> type) {
            this.type = type;
        }

        void load() {
            Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
            if (id == null) {
                throw new IllegalStateException("Particle type " + type + " is not registered");
            }
            if (ClientAssets.isGameOwn(id)) {
                sprites = List.of(new TextureAtlasSprite(Identifier.fromNamespaceAndPath(id.getNamespace(), "particle/" + id.getPath())));
                return;
            }
            String path = ClientAssets.path(id, "particles/", ".json");
            JsonElement json = ClientAssets.readJson(path);
            if (!json.isJsonObject() || !json.getAsJsonObject().has("textures")
                    || !json.getAsJsonObject().get("textures").isJsonArray()) {
                throw new IllegalStateException("Particle definition " + path + " has no \"textures\" list");
            }
            JsonArray textures = ((JsonObject) json).getAsJsonArray("textures");
            if (textures.isEmpty()) {
                throw new IllegalStateException("Particle definition " + path + " lists no textures");
            }
            List<TextureAtlasSprite> loaded = new ArrayList<>();
            for (JsonElement element : textures) {
                Identifier texture = Identifier.parse(element.getAsString());
                ClientAssets.require(texture, "textures/particle/", ".png", "particle texture");
                loaded.add(new TextureAtlasSprite(texture));
            }
            sprites = List.copyOf(loaded);
        }

        private void requireLoaded() {
            if (sprites.isEmpty()) {
                throw new IllegalStateException("Sprites of particle type " + type + " are not loaded");
            }
        }

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            requireLoaded();
            int index = lifetime <= 0 ? 0 : age * (sprites.size() - 1) / lifetime;
            return sprites.get(Math.max(0, Math.min(sprites.size() - 1, index)));
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            requireLoaded();
            return sprites.get(random.nextInt(sprites.size()));
        }

        @Override
        public String toString() {
            return sprites.toString();
        }
    }

    /** The plain particle used for the game's own particle types: drifts, slows and dies. */
    static final class StockParticle extends TextureSheetParticle {
        StockParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, Identifier id) {
            super(level, x, y, z, xd, yd, zd);
            this.lifetime = 20 + random.nextInt(20);
            this.gravity = 0.0F;
            this.hasPhysics = true;
            setSprite(new TextureAtlasSprite(Identifier.fromNamespaceAndPath(id.getNamespace(), "particle/" + id.getPath())));
        }
    }
}
