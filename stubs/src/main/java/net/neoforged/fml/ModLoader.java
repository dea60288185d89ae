// Stand-in for the host (NeoForge FML): the mod loader (mods.toml discovery, @Mod construction, subscribers, registry events, config).
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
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
 * Loads the mods on the classpath as NeoForge does, once per process:
 * <ol>
 * <li>the vanilla registries are bootstrapped;</li>
 * <li>every {@code META-INF/neoforge.mods.toml} on the classpath is read; for each mod id it lists,
 * the class annotated {@code @Mod(id)} on the same classpath entry (directory or jar) is found;</li>
 * <li>each mod gets its own mod bus and {@link ModContainer}; its class is constructed with them;</li>
 * <li>every {@code @EventBusSubscriber} class of the mod (client ones only on the client) has its
 * static {@code @SubscribeEvent} methods subscribed: to the mod bus when the event is an
 * {@link IModBusEvent}, else to {@link NeoForge#EVENT_BUS};</li>
 * <li>a {@link RegisterEvent} is posted on every mod bus per registry: blocks, items, block
 * entity types, then the rest; then the tags are bound;</li>
 * <li>on the client, {@link FMLClientSetupEvent}, then the client registration events;</li>
 * <li>configs are read from the run folder ({@link #loadConfigs(Path)}).</li>
 * </ol>
 */
public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String MOD_DESCRIPTOR = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER_DESCRIPTOR = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    private static final Map<String, LoadedMod> MODS = new LinkedHashMap<>();
    private static Dist loadedSide;

    /** A loaded mod: its container, its constructed instance and the subscriber classes it had. */
    public record LoadedMod(ModContainer container, Object instance, List<Class<?>> subscribers) {
        public String modId() {
            return container.getModId();
        }

        public IEventBus modBus() {
            return container.getEventBus();
        }
    }

    private ModLoader() {
    }

    /** Loads every mod for {@code side} and reads their configs from {@code runDir}. */
    public static synchronized void load(Dist side, Path runDir) {
        load(side);
        loadConfigs(runDir);
    }

    /**
     * Loads every mod for {@code side} (steps 1 to 6). Loading happens once per process (the
     * registries are static); a second call with the same side does nothing.
     */
    public static synchronized void load(Dist side) {
        if (loadedSide != null) {
            if (loadedSide != side) {
                throw new IllegalStateException("Mods already loaded for " + loadedSide + ", cannot load for " + side);
            }
            return;
        }
        loadedSide = side;
        BuiltInRegistries.bootstrap();

        ClassLoader loader = classLoader();
        List<ModCandidate> candidates = discover(loader);
        if (candidates.isEmpty()) {
            throw new IllegalStateException("No " + MODS_TOML + " on the classpath: no mod to load");
        }
        for (ModCandidate candidate : candidates) {
            constructMod(candidate, side, loader);
        }

        fireRegistryEvents();
        bindTags();

        if (side == Dist.CLIENT) {
            for (LoadedMod mod : MODS.values()) {
                mod.modBus().post(new FMLClientSetupEvent());
            }
            for (LoadedMod mod : MODS.values()) {
                Minecraft.registerClient(mod.modBus());
            }
        }
    }

    /** Whether the mods have been loaded. */
    public static synchronized boolean isLoaded() {
        return loadedSide != null;
    }

    /** The side the mods were loaded for, or null before loading. */
    public static synchronized Dist side() {
        return loadedSide;
    }

    /** The loaded mods, in load order. */
    public static synchronized List<LoadedMod> mods() {
        return List.copyOf(MODS.values());
    }

    /** The loaded mod with that id, or null. */
    public static synchronized LoadedMod mod(String modId) {
        return MODS.get(modId);
    }

    /**
     * Reads every registered config from {@code <runDir>/config/<file>}. Values start from their
     * defaults; a missing file keeps them; a value that is out of range or of the wrong type falls
     * back to its default. Returns one line per corrected value ("file: path").
     */
    public static synchronized List<String> loadConfigs(Path runDir) {
        List<String> corrected = new ArrayList<>();
        for (LoadedMod mod : MODS.values()) {
            for (ModConfig config : mod.container().getConfigs()) {
                Path file = runDir.resolve("config").resolve(config.getFileName());
                try {
                    for (String path : config.getSpec().load(file)) {
                        corrected.add(config.getFileName() + ": " + path);
                    }
                } catch (IOException | RuntimeException e) {
                    // A file that cannot be parsed leaves the defaults, as a corrupt config would be replaced.
                    config.getSpec().resetToDefaults();
                    corrected.add(config.getFileName() + ": unreadable (" + e.getMessage() + "), defaults kept");
                }
            }
        }
        return corrected;
    }

    // ---------------------------------------------------------------------------------------------
    // Discovery

    private record ModCandidate(String modId, Path entry, Class<?> modClass, List<Class<?>> subscribers) {
    }

    private static ClassLoader classLoader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : ModLoader.class.getClassLoader();
    }

    private static List<ModCandidate> discover(ClassLoader loader) {
        List<ModCandidate> found = new ArrayList<>();
        Set<Path> seenEntries = new LinkedHashSet<>();
        Enumeration<URL> tomls;
        try {
            tomls = loader.getResources(MODS_TOML);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot list " + MODS_TOML, e);
        }
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            Path entry = classpathEntry(url);
            if (!seenEntries.add(entry)) {
                continue;
            }
            List<String> modIds = readModIds(url);
            List<String> classNames = listClasses(entry);
            for (String modId : modIds) {
                Class<?> modClass = null;
                List<Class<?>> subscribers = new ArrayList<>();
                for (String className : classNames) {
                    byte[] bytes = readClass(entry, className);
                    boolean maybeMod = contains(bytes, MOD_DESCRIPTOR);
                    boolean maybeSubscriber = contains(bytes, SUBSCRIBER_DESCRIPTOR);
                    if (!maybeMod && !maybeSubscriber) {
                        continue;
                    }
                    Class<?> type = loadClass(className, loader);
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod != null && mod.value().equals(modId)) {
                        if (modClass != null) {
                            throw new IllegalStateException("Two @Mod(\"" + modId + "\") classes: "
                                    + modClass.getName() + " and " + type.getName());
                        }
                        modClass = type;
                    }
                    EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                    if (subscriber != null && (subscriber.modid().isEmpty() ? modIds.size() == 1 : subscriber.modid().equals(modId))) {
                        subscribers.add(type);
                    }
                }
                if (modClass == null) {
                    throw new IllegalStateException("Mod \"" + modId + "\" is declared in " + url
                            + " but no class annotated @Mod(\"" + modId + "\") is in " + entry);
                }
                found.add(new ModCandidate(modId, entry, modClass, subscribers));
            }
        }
        return found;
    }

    /** The classpath entry (directory or jar) that holds a resource found at {@code url}. */
    private static Path classpathEntry(URL url) {
        try {
            if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                return Paths.get(connection.getJarFileURL().toURI());
            }
            if ("file".equals(url.getProtocol())) {
                Path resource = Paths.get(url.toURI());
                // Strip META-INF/neoforge.mods.toml.
                return resource.getParent().getParent();
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot locate the classpath entry of " + url, e);
        }
        throw new IllegalStateException("Unsupported classpath entry for " + url);
    }

    private static List<String> readModIds(URL url) {
        CommentedConfig toml;
        try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            toml = new TomlParser().parse(reader);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + url, e);
        }
        Object mods = toml.get("mods");
        if (!(mods instanceof List<?> list) || list.isEmpty()) {
            throw new IllegalStateException(url + " declares no [[mods]]");
        }
        List<String> ids = new ArrayList<>();
        for (Object element : list) {
            if (!(element instanceof UnmodifiableConfig mod) || !(mod.get("modId") instanceof String id) || id.isBlank()) {
                throw new IllegalStateException(url + " has a [[mods]] entry without modId");
            }
            ids.add(id);
        }
        return ids;
    }

    private static List<String> listClasses(Path entry) {
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(entry)) {
            try (Stream<Path> files = Files.walk(entry)) {
                files.filter(p -> p.toString().endsWith(".class"))
                        .map(p -> entry.relativize(p).toString().replace('\\', '/'))
                        .filter(name -> !name.endsWith("module-info.class") && !name.endsWith("package-info.class"))
                        .map(name -> name.substring(0, name.length() - ".class".length()).replace('/', '.'))
                        .sorted()
                        .forEach(names::add);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot scan " + entry, e);
            }
        } else {
            try (JarFile jar = new JarFile(entry.toFile())) {
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                    String name = entries.nextElement().getName();
                    if (name.endsWith(".class") && !name.endsWith("module-info.class") && !name.endsWith("package-info.class")) {
                        names.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot scan " + entry, e);
            }
            Collections.sort(names);
        }
        return names;
    }

    private static byte[] readClass(Path entry, String className) {
        String relative = className.replace('.', '/') + ".class";
        try {
            if (Files.isDirectory(entry)) {
                return Files.readAllBytes(entry.resolve(relative));
            }
            try (JarFile jar = new JarFile(entry.toFile()); InputStream in = jar.getInputStream(jar.getEntry(relative))) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read class " + className + " from " + entry, e);
        }
    }

    private static boolean contains(byte[] haystack, String needle) {
        byte[] n = needle.getBytes(StandardCharsets.UTF_8);
        outer:
        for (int i = 0; i <= haystack.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) {
                if (haystack[i + j] != n[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    private static Class<?> loadClass(String name, ClassLoader loader) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            throw new IllegalStateException("Cannot load class " + name, e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Construction and subscription

    private static void constructMod(ModCandidate candidate, Dist side, ClassLoader loader) {
        if (MODS.containsKey(candidate.modId())) {
            throw new IllegalStateException("Mod \"" + candidate.modId() + "\" found twice");
        }
        IEventBus modBus = BusBuilder.builder()
                .markerType(IModBusEvent.class)
                .build();
        ModContainer container = new ModContainer(candidate.modId(), modBus);
        Object instance = construct(candidate.modClass(), modBus, container, side);
        List<Class<?>> subscribed = new ArrayList<>();
        for (Class<?> type : candidate.subscribers()) {
            EventBusSubscriber annotation = type.getAnnotation(EventBusSubscriber.class);
            if (!Arrays.asList(annotation.value()).contains(side)) {
                continue;
            }
            subscribe(type, modBus);
            subscribed.add(type);
        }
        MODS.put(candidate.modId(), new LoadedMod(container, instance, List.copyOf(subscribed)));
    }

    /** Constructs the mod class, handing IEventBus, ModContainer and Dist parameters their values. */
    private static Object construct(Class<?> modClass, IEventBus modBus, ModContainer container, Dist side) {
        Constructor<?>[] constructors = modClass.getDeclaredConstructors();
        if (constructors.length != 1) {
            throw new IllegalStateException(modClass.getName() + " must have exactly one constructor");
        }
        Constructor<?> constructor = constructors[0];
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) {
                args[i] = modBus;
            } else if (types[i].isAssignableFrom(ModContainer.class)) {
                args[i] = container;
            } else if (types[i] == Dist.class) {
                args[i] = side;
            } else {
                throw new IllegalStateException("Mod constructor " + constructor + " has an unsupported parameter " + types[i].getName());
            }
        }
        try {
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Constructing mod " + modClass.getName() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modClass.getName(), e);
        }
    }

    /**
     * Subscribes every static {@code @SubscribeEvent} method of {@code type}: mod-bus events to
     * {@code modBus}, the others to the game bus.
     */
    public static void subscribe(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null) {
                continue;
            }
            if (!Modifier.isStatic(method.getModifiers())) {
                throw new IllegalStateException("@SubscribeEvent method " + method + " of @EventBusSubscriber class must be static");
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalStateException("@SubscribeEvent method " + method + " must take exactly one Event");
            }
            @SuppressWarnings("unchecked")
            Class<Event> eventType = (Class<Event>) params[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), eventType, invoker(method));
        }
    }

    private static Consumer<Event> invoker(Method method) {
        MethodHandle handle;
        try {
            method.setAccessible(true);
            handle = MethodHandles.lookup().unreflect(method);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot access " + method, e);
        }
        return event -> {
            try {
                handle.invoke(event);
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Throwable t) {
                throw new IllegalStateException("Listener " + method + " threw", t);
            }
        };
    }

    // ---------------------------------------------------------------------------------------------
    // Registries

    /** Blocks, items and block entity types first, then every other registry. */
    private static List<ResourceKey<? extends Registry<?>>> registryOrder() {
        List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>();
        order.add(Registries.BLOCK);
        order.add(Registries.ITEM);
        order.add(Registries.BLOCK_ENTITY_TYPE);
        List<ResourceKey<? extends Registry<?>>> rest = new ArrayList<>(List.of(
                Registries.ENTITY_TYPE, Registries.SOUND_EVENT, Registries.PARTICLE_TYPE,
                Registries.POINT_OF_INTEREST_TYPE, Registries.DENSITY_FUNCTION_TYPE, Registries.MATERIAL_RULE_TYPE,
                Registries.FEATURE_TYPE, Registries.TREE_DECORATOR_TYPE, Registries.CREATIVE_MODE_TAB));
        rest.addAll(DeferredRegister.targetedRegistries());
        for (ResourceKey<? extends Registry<?>> key : rest) {
            if (!order.contains(key)) {
                order.add(key);
            }
        }
        return order;
    }

    private static void fireRegistryEvents() {
        Set<ResourceKey<? extends Registry<?>>> targeted = new LinkedHashSet<>(DeferredRegister.targetedRegistries());
        for (ResourceKey<? extends Registry<?>> key : registryOrder()) {
            Registry<?> registry = BuiltInRegistries.byKey(key);
            if (registry == null) {
                if (targeted.contains(key)) {
                    throw new IllegalStateException("A mod registers into " + key + ", which the host does not have");
                }
                continue;
            }
            for (LoadedMod mod : MODS.values()) {
                mod.modBus().post(new RegisterEvent(key, registry));
            }
        }
    }

    /** Binds the block and item tags from the classpath data, now that every entry exists. */
    private static void bindTags() {
        net.minecraft.server.packs.DataPacks.loadTags(BuiltInRegistries.BLOCK, "block");
        net.minecraft.server.packs.DataPacks.loadTags(BuiltInRegistries.ITEM, "item");
    }
}
