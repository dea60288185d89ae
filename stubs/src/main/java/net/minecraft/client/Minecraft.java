// Stand-in for the host (game client): the client in the same process as the server: registration of client content, a client level mirroring the player's level, client ticks, particles, sounds and a recorded frame.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.LevelLoadTracker;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.ClientAssets;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.DimensionTransitionScreenManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionTransitionScreenEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jspecify.annotations.Nullable;

/**
 * The client. {@link #registerClient} makes a fresh one and fires the client registration
 * events; {@link #joinWorld} attaches it to the server's player; {@link #tick} runs one client
 * tick and draws one frame, recorded for {@link #clientSummary}.
 */
public class Minecraft {
    /** GUI size: an 854x480 window at GUI scale 2. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    /** Blocks around the player that get animateTick each client tick (a cube of this radius). */
    public static final int ANIMATE_RADIUS = 16;
    /** The partial tick frames are drawn at: right on the tick just run. */
    public static final float FRAME_PARTIAL_TICK = 1.0F;

    private static @Nullable Minecraft instance;
    private static final Set<RenderPipeline> CHECKED_PIPELINES = java.util.Collections.synchronizedSet(new LinkedHashSet<>());
    private static boolean dimensionListenerAdded;

    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    public @Nullable Screen screen;

    private final SoundManager soundManager = new SoundManager();
    private final ParticleEngine particleEngine = new ParticleEngine();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final GuiLayerManager guiLayers = new GuiLayerManager();
    private final DimensionTransitionScreenManager transitionScreens = new DimensionTransitionScreenManager();
    private final List<RenderPipeline> pipelines = new ArrayList<>();
    private @Nullable MinecraftServer server;
    private @Nullable ServerPlayer serverPlayer;
    private @Nullable LevelLoadTracker loadTracker;
    private @Nullable Frame lastFrame;
    private GuiGraphicsExtractor.@Nullable Blit lastBlit;
    private long lastBlitFrame;
    private long frames;
    private long ticks;
    private final List<String> screenHistory = new ArrayList<>();
    private Consumer<String> report = line -> { };

    protected Minecraft() {
        soundManager.setReport(line -> report.accept(line));
    }

    /** The client; one is made on first use (a client that has not registered anything yet). */
    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    // ------------------------------------------------------------------ start

    /**
     * Fires the client registration events on a mod's bus (pipelines,
     * particle providers, entity renderers, GUI layers, dimension transition screens), then loads
     * client resources, failing loudly when a file they name is missing.
     */
    public static synchronized Minecraft registerClient(IEventBus modBus) {
        Minecraft minecraft = getInstance();
        modBus.post(new RegisterRenderPipelinesEvent(minecraft.pipelines));
        modBus.post(new RegisterParticleProvidersEvent(minecraft.particleEngine));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(minecraft.entityRenderDispatcher));
        modBus.post(new RegisterGuiLayersEvent(minecraft.guiLayers));
        modBus.post(new RegisterDimensionTransitionScreenEvent(minecraft.transitionScreens));
        minecraft.loadResources();
        addDimensionListener();
        return minecraft;
    }

    /**
     * Loads client resources as the game does at start: every registered pipeline's shaders must
     * exist, every sprite set's particle JSON and textures must exist, and every entity renderer
     * is made.
     */
    public void loadResources() {
        CHECKED_PIPELINES.clear();
        for (RenderPipeline pipeline : pipelines) {
            requirePipeline(pipeline);
        }
        particleEngine.loadSprites();
        entityRenderDispatcher.createRenderers();
    }

    /** Fails loudly unless the pipeline's vertex and fragment shaders exist in assets/. */
    public static void requirePipeline(RenderPipeline pipeline) {
        if (CHECKED_PIPELINES.contains(pipeline)) {
            return;
        }
        ClientAssets.requireShader(pipeline.getVertexShader(), "vsh");
        ClientAssets.requireShader(pipeline.getFragmentShader(), "fsh");
        CHECKED_PIPELINES.add(pipeline);
    }

    private static synchronized void addDimensionListener() {
        if (dimensionListenerAdded) {
            return;
        }
        dimensionListenerAdded = true;
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerChangedDimensionEvent.class, event -> {
            Minecraft minecraft = instance;
            if (minecraft != null && minecraft.serverPlayer != null
                    && event.getEntity().getUUID().equals(minecraft.serverPlayer.getUUID())) {
                minecraft.beginTransition(event.getFrom(), event.getTo());
            }
        });
    }

    /**
     * Attaches the client to a server and the player it plays as (reloading client resources
     * first, so a missing asset fails this start too): builds the client level for
     * the player's level and the local player copy. Client sounds are reported through the
     * server's log.
     */
    public void joinWorld(MinecraftServer server, ServerPlayer player) {
        loadResources();
        this.server = server;
        this.serverPlayer = player;
        this.report = server::log;
        this.level = null;
        this.player = null;
        this.screen = null;
        this.loadTracker = null;
        this.lastFrame = null;
        this.lastBlit = null;
        this.lastBlitFrame = 0;
        this.frames = 0;
        this.ticks = 0;
        this.screenHistory.clear();
        soundManager.clear();
        particleEngine.setLevel(null);
        particleEngine.clearParticles();
        syncLevel();
    }

    /** Host: where client reports (sounds) go; joinWorld points it at the server log. */
    public void setReport(Consumer<String> report) {
        this.report = report;
    }

    // ------------------------------------------------------------------ tick

    /**
     * One client tick: closes a finished loading screen, mirrors the player's level (entities and
     * their synced data, the local player), ticks client entities, animates blocks near the
     * player, ticks particles, posts {@link ClientTickEvent.Post}, then draws one frame.
     */
    public void tick() {
        if (server == null || serverPlayer == null) {
            return;
        }
        ticks++;
        if (screen instanceof LevelLoadingScreen loading && loading.isDone()) {
            setScreen(null);
        }
        if (screen != null) {
            screen.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        syncLevel();
        if (level != null) {
            level.tickEntities();
            if (player != null) {
                level.animateTick(player.blockPosition(), ANIMATE_RADIUS);
            }
        }
        particleEngine.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        renderFrame(FRAME_PARTIAL_TICK);
    }

    /** Mirrors the player's server level: switches levels on a dimension change, then copies entities. */
    private void syncLevel() {
        if (server == null || serverPlayer == null) {
            return;
        }
        ServerPlayer current = currentServerPlayer();
        if (current == null) {
            return;
        }
        serverPlayer = current;
        if (!(current.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (level == null || level.getServerLevel() != serverLevel) {
            ResourceKey<Level> from = level == null ? null : level.dimension();
            level = new ClientLevel(this, serverLevel);
            player = new LocalPlayer(level, current);
            level.addLocalPlayer(player);
            particleEngine.setLevel(level);
            if (from != null && from != serverLevel.dimension()) {
                beginTransition(from, serverLevel.dimension());
            }
            if (loadTracker != null) {
                loadTracker.markLevelReady();
            }
        }
        level.syncFromServer();
    }

    private @Nullable ServerPlayer currentServerPlayer() {
        if (serverPlayer == null || server == null) {
            return null;
        }
        if (!serverPlayer.isRemoved()) {
            return serverPlayer;
        }
        for (ServerPlayer candidate : server.getPlayerList().getPlayers()) {
            if (candidate.getUUID().equals(serverPlayer.getUUID())) {
                return candidate;
            }
        }
        return serverPlayer;
    }

    /**
     * Opens the loading screen for a dimension change (the registered transition screen, else the
     * stock one); it closes once the destination level exists and a frame has shown it.
     */
    public void beginTransition(ResourceKey<Level> from, ResourceKey<Level> to) {
        if (from == to) {
            return;
        }
        if (screen instanceof LevelLoadingScreen loading && !loading.getLoadTracker().isDone()
                && loadTracker == loading.getLoadTracker()) {
            return;
        }
        LevelLoadTracker tracker = new LevelLoadTracker();
        DimensionTransitionScreenManager.ReceivingLevelScreenFactory factory = transitionScreens.get(from, to);
        LevelLoadingScreen loading = factory != null
                ? factory.create(tracker, LevelLoadingScreen.Reason.OTHER)
                : new LevelLoadingScreen(tracker, LevelLoadingScreen.Reason.OTHER);
        loadTracker = tracker;
        if (level != null && level.dimension() == to) {
            tracker.markLevelReady();
        }
        setScreen(loading);
        report.accept("client screen " + loading.getClass().getSimpleName() + " (" + from.identifier() + " -> "
                + to.identifier() + ")");
    }

    public void setScreen(@Nullable Screen newScreen) {
        if (screen != null && screen != newScreen) {
            screen.removed();
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(GUI_WIDTH, GUI_HEIGHT);
            screenHistory.add(newScreen.getClass().getSimpleName());
        } else {
            loadTracker = null;
        }
    }

    // ------------------------------------------------------------------ frame

    /**
     * Draws one frame: with no screen open, each entity in range is drawn by its renderer
     * (extract, then submit to a recording collector) and the HUD layers draw; with a screen open,
     * only the screen draws.
     */
    public Frame renderFrame(float partialTick) {
        frames++;
        DeltaTracker delta = DeltaTracker.fixed(partialTick);
        List<EntityDraw> draws = new ArrayList<>();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        if (screen == null && level != null && player != null) {
            entityRenderDispatcher.setCamera(player.getX(), player.getEyeY(), player.getZ(), player.getYRot(), player.getXRot());
            for (Entity entity : level.getAllEntities()) {
                if (entity == player || entity.isRemoved()) {
                    continue;
                }
                SubmitNodeStorage collector = new SubmitNodeStorage();
                collector.setOwner(typeName(entity.getType()));
                boolean drawn = entityRenderDispatcher.render(entity, partialTick, collector);
                if (drawn) {
                    draws.add(new EntityDraw(typeName(entity.getType()), entity.getId(), entity.getX(), entity.getY(),
                            entity.getZ(), collector.submissions()));
                }
            }
            guiLayers.render(graphics, delta);
        } else if (screen != null) {
            graphics.setCurrentLayer(screen.getClass().getSimpleName());
            screen.extractRenderState(graphics, 0, 0, partialTick);
            graphics.setCurrentLayer("");
            if (screen instanceof LevelLoadingScreen loading) {
                loading.getLoadTracker().onFrame();
            }
        }
        List<GuiGraphicsExtractor.Blit> blits = graphics.blits();
        if (!blits.isEmpty()) {
            lastBlit = blits.getLast();
            lastBlitFrame = frames;
        }
        lastFrame = new Frame(frames, screen == null ? null : screen.getClass().getSimpleName(), draws, blits,
                graphics.fills());
        return lastFrame;
    }

    private static String typeName(EntityType<?> type) {
        Identifier id = EntityType.getKey(type);
        return id == null ? String.valueOf(type) : id.toString();
    }

    /** One drawn entity and what its renderer submitted. */
    public record EntityDraw(String type, int entityId, double x, double y, double z,
            List<SubmitNodeStorage.Submission> submissions) {
    }

    /** A recorded frame. */
    public record Frame(long number, @Nullable String screen, List<EntityDraw> entities,
            List<GuiGraphicsExtractor.Blit> blits, List<GuiGraphicsExtractor.Fill> fills) {
    }

    // ------------------------------------------------------------------ what the console shows

    /**
     * Veil strength of the last frame: the strongest alpha (0..1) of the blits drawn by HUD layers
     * that mods registered (the stock layers draw nothing here); 0 when none drew.
     */
    public float veilStrength() {
        if (lastFrame == null) {
            return 0.0F;
        }
        int alpha = 0;
        for (GuiGraphicsExtractor.Blit blit : lastFrame.blits()) {
            if (isModLayer(blit.layer())) {
                alpha = Math.max(alpha, blit.alpha());
            }
        }
        return alpha / 255.0F;
    }

    private static boolean isModLayer(String layer) {
        Identifier id = Identifier.tryParse(layer);
        return id != null && !VanillaGuiLayers.ORDER.contains(id) && !layer.isEmpty() && layer.contains(":");
    }

    /**
     * The client view, for the console's {@code client} command: the screen, the veil strength and
     * the last blit, live particles by type, and what each renderer submitted in the last frame.
     */
    public String clientSummary() {
        StringBuilder out = new StringBuilder();
        out.append("screen: ").append(screen == null ? "none" : screen.getClass().getSimpleName());
        if (level != null) {
            out.append("\nlevel: ").append(level.dimension().identifier()).append(", ")
                    .append(level.getAllEntities().size()).append(" entities");
        }
        if (!screenHistory.isEmpty()) {
            out.append("\nscreens shown: ").append(String.join(", ", screenHistory));
        }
        out.append(String.format("%nveil: %.2f", veilStrength()));
        out.append("\nlast blit: ");
        if (lastBlit == null) {
            out.append("none");
        } else {
            out.append(lastBlit).append(lastFrame != null && lastBlitFrame == lastFrame.number() ? " (last frame)"
                    : " (frame " + lastBlitFrame + ")");
        }
        Map<String, Integer> particles = particleEngine.countByType();
        int total = particles.values().stream().mapToInt(Integer::intValue).sum();
        out.append("\nparticles: ").append(total);
        if (!particles.isEmpty()) {
            StringBuilder parts = new StringBuilder();
            particles.forEach((type, count) -> parts.append(parts.isEmpty() ? "" : ", ").append(type).append(' ').append(count));
            out.append(" (").append(parts).append(')');
        }
        out.append("\nframe: ").append(lastFrame == null ? "none" : String.valueOf(lastFrame.number()));
        if (lastFrame != null) {
            if (lastFrame.entities().isEmpty()) {
                out.append("\nrenderers: none");
            }
            for (EntityDraw draw : lastFrame.entities()) {
                out.append(String.format("%nrenderer %s #%d at %.2f %.2f %.2f:", draw.type(), draw.entityId(),
                        draw.x(), draw.y(), draw.z()));
                if (draw.submissions().isEmpty()) {
                    out.append(" nothing");
                }
                for (SubmitNodeStorage.Submission submission : draw.submissions()) {
                    out.append("\n  ").append(submission);
                }
            }
        }
        return out.toString();
    }

    // ------------------------------------------------------------------ light

    /**
     * Packed light ({@code block << 4 | sky << 20}) at a position, computed from the level: sky
     * light 15 at or above the motion-blocking height of the column, else 0; block light the
     * strongest emission within reach, dropping one per block of distance (loaded chunks only).
     */
    public static int packedLightAt(Level level, BlockPos pos) {
        int sky = 0;
        if (level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) {
            sky = pos.getY() >= level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) ? 15 : 0;
        }
        int block = 0;
        int reach = 14;
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach + Math.abs(dx); dz <= reach - Math.abs(dx); dz++) {
                int x = pos.getX() + dx;
                int z = pos.getZ() + dz;
                if (!level.hasChunk(x >> 4, z >> 4)) {
                    continue;
                }
                int left = reach - Math.abs(dx) - Math.abs(dz);
                for (int dy = -left; dy <= left; dy++) {
                    int y = pos.getY() + dy;
                    if (level.isOutsideBuildHeight(y)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(new BlockPos(x, y, z));
                    int emission = state.getLightEmission();
                    if (emission > 0) {
                        int distance = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
                        block = Math.max(block, emission - distance);
                    }
                }
            }
        }
        return Math.max(0, block) << 4 | sky << 20;
    }

    // ------------------------------------------------------------------ accessors

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ParticleEngine getParticleEngine() {
        return particleEngine;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public GuiLayerManager getGuiLayers() {
        return guiLayers;
    }

    public DimensionTransitionScreenManager getTransitionScreens() {
        return transitionScreens;
    }

    public List<RenderPipeline> getRegisteredPipelines() {
        return List.copyOf(pipelines);
    }

    public @Nullable Frame getLastFrame() {
        return lastFrame;
    }

    public GuiGraphicsExtractor.@Nullable Blit getLastBlit() {
        return lastBlit;
    }

    /** The screens opened so far, oldest first (simple class names). */
    public List<String> getScreenHistory() {
        return List.copyOf(screenHistory);
    }

    public @Nullable MinecraftServer getServer() {
        return server;
    }

    public @Nullable ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    public long getTickCount() {
        return ticks;
    }

    /** Host: a report line (client sounds and the like) for the console. */
    public void report(String line) {
        report.accept(line);
    }
}
