// Stand-in for the host (game client): a named render type (pipeline + setup); created only with textures that exist.
package net.minecraft.client.renderer.rendertype;

import java.util.Map;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.ClientAssets;
import net.minecraft.resources.Identifier;

/**
 * A render type: a name and a setup. Creating one checks that every texture it binds exists in
 * {@code assets/}; drawing with one needs its pipeline's shaders (checked on first use).
 */
public class RenderType {
    private final String name;
    private final RenderSetup setup;

    protected RenderType(String name, RenderSetup setup) {
        this.name = name;
        this.setup = setup;
    }

    public static RenderType create(String name, RenderSetup setup) {
        for (Map.Entry<String, Identifier> texture : setup.textures().entrySet()) {
            ClientAssets.requireTexture(texture.getValue());
        }
        return new RenderType(name, setup);
    }

    public String name() {
        return name;
    }

    public RenderSetup setup() {
        return setup;
    }

    public RenderPipeline pipeline() {
        return setup.pipeline();
    }

    /** Host: fails loudly if the pipeline's shaders or the type's textures are missing. */
    public void checkUsable() {
        Minecraft.requirePipeline(pipeline());
        for (Identifier texture : setup.textures().values()) {
            ClientAssets.requireTexture(texture);
        }
    }

    @Override
    public String toString() {
        Identifier texture = setup.textures().get("Sampler0");
        return texture == null ? name : name + "(" + texture + ")";
    }
}
