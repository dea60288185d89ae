// Stand-in for the host (game client): the client in the server's process: client registration events, a client level mirroring the player's level, client ticks (entities, animateTick, particles, ClientTickEvent.Post), dimension transition screens and a recorded frame (entity geometry, HUD blits).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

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
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.ClientAssets;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionTransitionScreenEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionTransitionScreenEvent.ScreenFactory;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jspecify.annotations.Nullable;

public class Minecraft {
	/** An 854x480 window at GUI scale 2. */
	static final int GUI_WIDTH = 427;
	static final int GUI_HEIGHT = 240;
	/** Blocks within this distance of the player (a cube) get animateTick each client tick. */
	static final int ANIMATE_RADIUS = 16;

	private static final Minecraft INSTANCE = new Minecraft();
	private static final Set<RenderPipeline> CHECKED_PIPELINES = new HashSet<>();

	public @Nullable LocalPlayer player;
	public @Nullable ClientLevel level;
	public @Nullable Screen screen;

	private final SoundManager soundManager = new SoundManager();
	private final ParticleEngine particleEngine = new ParticleEngine();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	private final List<GuiLayer.Named> guiLayers = new ArrayList<>();
	private final Map<ResourceKey<Level>, ScreenFactory> incomingScreens = new HashMap<>();
	private final Map<ResourceKey<Level>, ScreenFactory> outgoingScreens = new HashMap<>();
	private final List<RenderPipeline> pipelines = new ArrayList<>();
	private @Nullable MinecraftServer server;
	private @Nullable ServerPlayer serverPlayer;
	private long frame;
	private final List<String> renderers = new ArrayList<>();
	private List<GuiGraphicsExtractor.Blit> frameBlits = List.of();
	private GuiGraphicsExtractor.@Nullable Blit lastBlit;
	private final List<String> screensShown = new ArrayList<>();

	private Minecraft() {
		for (var id : VanillaGuiLayers.ORDER) {
			guiLayers.add(new GuiLayer.Named(id, (graphics, delta) -> { }));
		}
		NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerChangedDimensionEvent.class, event -> {
			if (serverPlayer != null && event.getEntity().getUUID().equals(serverPlayer.getUUID())) {
				beginTransition(event.getFrom(), event.getTo());
			}
		});
	}

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	/** Posts the client registration events on a mod's bus, then loads client resources. */
	public static void registerClient(IEventBus modBus) {
		Minecraft mc = INSTANCE;
		modBus.post(new RegisterRenderPipelinesEvent(mc.pipelines));
		modBus.post(new RegisterParticleProvidersEvent(mc.particleEngine));
		modBus.post(new EntityRenderersEvent.RegisterRenderers(mc.entityRenderDispatcher));
		modBus.post(new RegisterGuiLayersEvent(mc.guiLayers));
		modBus.post(new RegisterDimensionTransitionScreenEvent(mc.incomingScreens, mc.outgoingScreens));
		mc.loadResources();
	}

	/**
	 * Loads client resources as the game does at start, failing loudly on a missing file: each
	 * registered pipeline's shaders, each sprite set's particle JSON and textures; makes the renderers
	 * and draws each registered transition screen once, so what they blit is checked too.
	 */
	public void loadResources() {
		CHECKED_PIPELINES.clear();
		pipelines.forEach(Minecraft::requirePipeline);
		particleEngine.loadSprites();
		entityRenderDispatcher.createRenderers();
		for (Map<ResourceKey<Level>, ScreenFactory> screens : List.of(incomingScreens, outgoingScreens)) {
			screens.values().forEach(factory -> factory.create(new LevelLoadTracker(), LevelLoadingScreen.Reason.OTHER)
					.extractRenderState(new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT), 0, 0, 1.0F));
		}
	}

	/** Fails loudly unless the pipeline's vertex and fragment shaders exist in assets/. */
	public static void requirePipeline(RenderPipeline pipeline) {
		if (CHECKED_PIPELINES.add(pipeline)) {
			ClientAssets.requireShader(pipeline.getVertexShader(), "vsh");
			ClientAssets.requireShader(pipeline.getFragmentShader(), "fsh");
		}
	}

	/**
	 * Attaches the client to a server and the player it plays as (once per game start), after
	 * reloading client resources (so a missing asset fails this start); client reports go to the server log.
	 */
	public void joinWorld(MinecraftServer server, ServerPlayer player) {
		loadResources();
		entityRenderDispatcher.probe(server.overworld());
		this.server = server;
		this.serverPlayer = player;
		soundManager.report = server::log;
		level = null;
		this.player = null;
		screen = null;
		frame = 0;
		renderers.clear();
		frameBlits = List.of();
		lastBlit = null;
		screensShown.clear();
		particleEngine.clear();
		// One tick with no world, as on the menu between worlds: client state tied to the last world resets.
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
		syncLevel();
	}

	/**
	 * One client tick: closes a finished loading screen, mirrors the player's level, ticks client
	 * entities, animates blocks near the player, ticks particles, posts ClientTickEvent.Post, then
	 * draws a frame.
	 */
	public void tick() {
		if (serverPlayer == null) {
			return;
		}
		if (screen instanceof LevelLoadingScreen loading && loading.loadTracker.isDone()) {
			screen = null;
		}
		syncLevel();
		level.tickEntities();
		// Here every block in the cube is animated each tick; the game animates randomly chosen
		// blocks near the player instead.
		level.animateTick(player.blockPosition(), ANIMATE_RADIUS);
		particleEngine.tick();
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
		// Always one frame per tick at partial tick 1 here; the game draws frames at varying
		// partial ticks between ticks.
		renderFrame(1.0F);
	}

	/** Follows the server player into its level (a new client level on a dimension change), then mirrors it. */
	private void syncLevel() {
		if (serverPlayer.isRemoved()) {
			for (ServerPlayer candidate : server.getPlayerList().getPlayers()) {
				if (candidate.getUUID().equals(serverPlayer.getUUID())) {
					serverPlayer = candidate;
				}
			}
		}
		ServerLevel serverLevel = (ServerLevel) serverPlayer.level();
		if (level == null || level.serverLevel != serverLevel) {
			ResourceKey<Level> from = level == null ? null : level.dimension();
			level = new ClientLevel(this, serverLevel);
			player = new LocalPlayer(level, serverPlayer);
			level.addFreshEntity(player);
			particleEngine.clear();
			if (from != null) {
				beginTransition(from, serverLevel.dimension());
			}
			if (screen instanceof LevelLoadingScreen loading) {
				loading.loadTracker.markLevelReady();
			}
		}
		level.syncFromServer(player);
	}

	/**
	 * Opens the loading screen for a dimension change (the one registered for entering the
	 * destination, else for leaving the origin, else the stock one), unless one is already open.
	 */
	void beginTransition(ResourceKey<Level> from, ResourceKey<Level> to) {
		if (from == to || screen instanceof LevelLoadingScreen loading && !loading.loadTracker.isDone()) {
			return;
		}
		ScreenFactory factory = incomingScreens.getOrDefault(to, outgoingScreens.get(from));
		LevelLoadTracker tracker = new LevelLoadTracker();
		screen = factory != null ? factory.create(tracker, LevelLoadingScreen.Reason.OTHER)
				: new LevelLoadingScreen(tracker, LevelLoadingScreen.Reason.OTHER);
		if (level != null && level.dimension() == to) {
			tracker.markLevelReady();
		}
		String name = screen.getClass().getSimpleName();
		screensShown.add(name);
		server.log("client screen " + name + " (" + from.identifier() + " -> " + to.identifier() + ")");
	}

	/**
	 * Draws a frame. With no screen open each entity in range is drawn by its renderer into a
	 * recording collector and the HUD layers draw; with a screen open only the screen draws.
	 */
	public void renderFrame(float partialTick) {
		frame++;
		renderers.clear();
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
		if (screen == null) {
			CameraRenderState camera = new CameraRenderState();
			camera.x = player.getX();
			camera.y = player.getEyeY();
			camera.z = player.getZ();
			for (Entity entity : level.getAllEntities()) {
				SubmitNodeStorage collector = new SubmitNodeStorage();
				if (entity != player && entityRenderDispatcher.render(entity, partialTick, camera, collector)) {
					StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "%s #%d at %.2f %.2f %.2f:",
							EntityType.getKey(entity.getType()), entity.getId(), entity.getX(), entity.getY(), entity.getZ()));
					collector.submissions().forEach(s -> line.append("\n  ").append(s));
					renderers.add(collector.submissions().isEmpty() ? line + " nothing" : line.toString());
				}
			}
			DeltaTracker delta = DeltaTracker.fixed(partialTick);
			for (GuiLayer.Named layer : guiLayers) {
				graphics.layer = layer.id().toString();
				layer.layer().render(graphics, delta);
			}
		} else {
			graphics.layer = screen.getClass().getSimpleName();
			screen.extractRenderState(graphics, 0, 0, partialTick);
			if (screen instanceof LevelLoadingScreen loading) {
				loading.loadTracker.onFrame();
			}
		}
		frameBlits = graphics.blits;
		if (!frameBlits.isEmpty()) {
			lastBlit = frameBlits.getLast();
		}
	}

	/** Veil strength: the strongest alpha (0..1) of the last frame's blits by HUD layers mods registered. */
	public float veilStrength() {
		int alpha = 0;
		for (GuiGraphicsExtractor.Blit blit : frameBlits) {
			if (guiLayers.stream().anyMatch(l -> l.id().toString().equals(blit.layer()) && !VanillaGuiLayers.ORDER.contains(l.id()))) {
				alpha = Math.max(alpha, blit.color() >>> 24);
			}
		}
		return alpha / 255.0F;
	}

	/** The client view for the console's {@code client} command. */
	public String clientSummary() {
		StringBuilder out = new StringBuilder("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
		if (!screensShown.isEmpty()) {
			out.append("\nscreens shown: ").append(String.join(", ", screensShown));
		}
		out.append(String.format(Locale.ROOT, "%nveil: %.2f%nlast blit: ", veilStrength())).append(lastBlit == null ? "none" : lastBlit);
		Map<String, Integer> particles = particleEngine.countByType();
		out.append("\nparticles: ").append(particles.values().stream().mapToInt(Integer::intValue).sum());
		particles.forEach((type, count) -> out.append(", ").append(type).append(' ').append(count));
		out.append("\nframe ").append(frame).append(" renderers:").append(renderers.isEmpty() ? " none" : "");
		renderers.forEach(line -> out.append("\n").append(line));
		return out.toString();
	}

	/**
	 * Packed light (block << 4 | sky << 20) from the level: sky 15 at or above the column's
	 * motion-blocking height, else 0; block light the strongest emission nearby less one per
	 * block of distance (loaded chunks only).
	 */
	public static int packedLightAt(Level level, BlockPos pos) {
		// Sky light is only 0 or 15 here; in the game it also falls off under cover.
		int sky = level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4)
				&& pos.getY() >= level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) ? 15 : 0;
		int block = 0;
		// Unlike the game's light engine, blocks do not stop the spread here. Radius 14 is enough:
		// emission is at most 15, so a source 15 blocks away adds 0. A source of 14 three blocks
		// away gives 11.
		for (int dx = -14; dx <= 14; dx++) {
			for (int dz = Math.abs(dx) - 14; dz <= 14 - Math.abs(dx); dz++) {
				if (!level.hasChunk(pos.getX() + dx >> 4, pos.getZ() + dz >> 4)) {
					continue;
				}
				int left = 14 - Math.abs(dx) - Math.abs(dz);
				for (int dy = -left; dy <= left; dy++) {
					int emission = level.getBlockState(pos.offset(dx, dy, dz)).getLightEmission();
					block = Math.max(block, emission - Math.abs(dx) - Math.abs(dy) - Math.abs(dz));
				}
			}
		}
		return block << 4 | sky << 20;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public ParticleEngine getParticleEngine() {
		return particleEngine;
	}
}
