// Stand-in for the host (NeoForge FML): the mod loader (mods.toml discovery, @Mod construction, subscribers, registry events, config).
package net.neoforged.fml;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.DataPacks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads the mods once per process (HOST part 1): bootstrap, mods.toml, @Mod class on the same
 * classpath entry, subscribers, RegisterEvent per registry (blocks, items, block entity types, the
 * rest), tags, client setup and client registration; configs per run folder via loadConfigs.
 */
public final class ModLoader {
	private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
	private static Dist side;
	private static RuntimeException failure;

	private ModLoader() {
	}

	/** Loads the mods for {@code dist} once per process; a failed load fails every later call too. */
	public static synchronized void load(Dist dist) {
		if (failure != null) throw failure;
		if (side != null) {
			if (side != dist) throw new IllegalStateException("Mods already loaded for " + side);
			return;
		}
		side = dist;
		try {
			BuiltInRegistries.bootstrap();
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			List<URL> tomls = Collections.list(loader.getResources("META-INF/neoforge.mods.toml"));
			if (tomls.isEmpty()) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
			for (URL url : tomls) loadEntry(url, loader);
			fireRegistryEvents();
			DataPacks.loadBuiltInTags();
			if (dist == Dist.CLIENT) {
				for (ModContainer mod : MODS.values()) mod.getEventBus().post(new FMLClientSetupEvent());
				for (ModContainer mod : MODS.values()) Minecraft.registerClient(mod.getEventBus());
			}
		} catch (Exception e) {
			failure = e instanceof RuntimeException r ? r : new IllegalStateException(e);
			throw failure;
		}
	}

	public static synchronized List<ModContainer> mods() {
		return List.copyOf(MODS.values());
	}

	/** Reads every registered config from {@code runDir/config}; returns the values reset to their default. */
	public static synchronized List<String> loadConfigs(Path runDir) {
		List<String> corrected = new ArrayList<>();
		for (ModContainer mod : MODS.values()) {
			for (ModConfig config : mod.getConfigs()) {
				try {
					for (String path : config.spec().load(runDir.resolve("config").resolve(config.fileName())))
						corrected.add(config.fileName() + ": " + path);
				} catch (Exception e) {
					config.spec().resetToDefaults();
					corrected.add(config.fileName() + ": unreadable, defaults kept (" + e.getMessage() + ")");
				}
			}
		}
		return corrected;
	}

	/** Reads one mods.toml and loads each mod it declares from the classpath entry (directory or jar) holding it. */
	private static void loadEntry(URL url, ClassLoader loader) throws java.io.IOException {
		List<String> ids = new ArrayList<>();
		try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			List<?> mods = new TomlParser().parse(reader).get("mods");
			for (Object mod : mods == null ? List.of() : mods)
				if (mod instanceof UnmodifiableConfig c && c.get("modId") instanceof String id) ids.add(id);
		}
		if (ids.isEmpty()) throw new IllegalStateException(url + " declares no [[mods]] with a modId");
		FileSystem jar = null;
		Path root;
		try {
			if (url.getProtocol().equals("jar")) {
				Path file = Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
				jar = FileSystems.newFileSystem(file);
				root = jar.getPath("/");
			} else {
				root = Path.of(url.toURI()).getParent().getParent();
			}
		} catch (java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		List<Class<?>> classes = new ArrayList<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path p : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
				String name = root.relativize(p).toString().replace('\\', '/');
				if (name.contains("-info")) continue;
				try {
					classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
				} catch (ClassNotFoundException | LinkageError e) {
					// Not loadable here: cannot be a mod class.
				}
			}
		} finally {
			if (jar != null) jar.close();
		}
		for (String id : ids) {
			List<Class<?>> modClasses = classes.stream()
					.filter(c -> c.getAnnotation(Mod.class) != null && c.getAnnotation(Mod.class).value().equals(id)).toList();
			// This stub wants exactly one @Mod class per id; NeoForge also allows several, such as
			// a client-only entry class limited by its dist.
			if (modClasses.size() != 1)
				throw new IllegalStateException("Mod " + id + " needs exactly one @Mod(\"" + id + "\") class in " + root + ", found " + modClasses);
			if (MODS.containsKey(id)) throw new IllegalStateException("Mod " + id + " found twice");
			IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
			ModContainer container = new ModContainer(id, modBus);
			construct(modClasses.getFirst(), modBus, container);
			for (Class<?> c : classes) {
				EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
				if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(id)) && Arrays.asList(sub.value()).contains(side))
					subscribe(c, modBus);
			}
			MODS.put(id, container);
		}
	}

	private static void construct(Class<?> modClass, IEventBus modBus, ModContainer container) {
		// Takes the first declared constructor, private ones too, and fills only IEventBus,
		// ModContainer and Dist parameters; NeoForge wants one public constructor and also injects
		// its FMLModContainer.
		Constructor<?> constructor = modClass.getDeclaredConstructors()[0];
		Object[] args = Arrays.stream(constructor.getParameterTypes()).map(t -> t == IEventBus.class ? modBus
				: t == ModContainer.class ? container : t == Dist.class ? side
				: fail("Unsupported mod constructor parameter " + t.getName())).toArray();
		try {
			constructor.setAccessible(true);
			constructor.newInstance(args);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("Constructing mod " + modClass.getName() + " failed", e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Subscribes each static @SubscribeEvent method: mod-bus events to {@code modBus}, the rest to the game bus. */
	@SuppressWarnings("unchecked")
	private static void subscribe(Class<?> type, IEventBus modBus) {
		for (Method m : type.getDeclaredMethods()) {
			SubscribeEvent a = m.getAnnotation(SubscribeEvent.class);
			if (a == null) continue;
			if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
				throw new IllegalStateException("@SubscribeEvent " + m + " must be static and take one Event");
			Class<Event> event = (Class<Event>) m.getParameterTypes()[0];
			MethodHandle handle;
			try {
				m.setAccessible(true);
				handle = MethodHandles.lookup().unreflect(m);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			(IModBusEvent.class.isAssignableFrom(event) ? modBus : NeoForge.EVENT_BUS)
					.addListener(a.priority(), a.receiveCanceled(), event, e -> {
						try {
							handle.invoke(e);
						} catch (RuntimeException | Error x) {
							throw x;
						} catch (Throwable t) {
							throw new IllegalStateException(t);
						}
					});
		}
	}

	private static void fireRegistryEvents() {
		List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>(List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE));
		for (Registry<?> r : BuiltInRegistries.all()) if (!order.contains(r.key())) order.add(r.key());
		// A target registry the host lacks fails the load here; in NeoForge a mod can add such
		// registries through NewRegistryEvent.
		for (ResourceKey<? extends Registry<?>> key : DeferredRegister.targets())
			if (!order.contains(key)) throw new IllegalStateException("A mod registers into " + key + ", which the host does not have");
		for (ResourceKey<? extends Registry<?>> key : order)
			for (ModContainer mod : MODS.values()) mod.getEventBus().post(new RegisterEvent(key, BuiltInRegistries.byKey(key)));
	}

	private static Object fail(String message) {
		throw new IllegalStateException(message);
	}
}
