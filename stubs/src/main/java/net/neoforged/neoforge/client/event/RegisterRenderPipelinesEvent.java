// Stand-in for the host (NeoForge): pipeline registration, fired on the mod bus; registered pipelines are checked (shaders exist) when client resources load.
package net.neoforged.neoforge.client.event;

import java.util.List;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Registers pipelines so they are prepared before any render type uses them. */
public class RegisterRenderPipelinesEvent extends Event implements IModBusEvent {
    private final List<RenderPipeline> pipelines;

    public RegisterRenderPipelinesEvent(List<RenderPipeline> pipelines) {
        this.pipelines = pipelines;
    }

    public void registerPipeline(RenderPipeline pipeline) {
        if (pipelines.contains(pipeline)) {
            throw new IllegalStateException("Render pipeline " + pipeline.getLocation() + " registered twice");
        }
        pipelines.add(pipeline);
    }
}
