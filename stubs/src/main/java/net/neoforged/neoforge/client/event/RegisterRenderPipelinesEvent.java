// Stand-in for the host (NeoForge): pipeline registration, posted on the mod bus; registered pipelines' shaders are checked when client resources load.
package net.neoforged.neoforge.client.event;

import java.util.List;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRenderPipelinesEvent extends Event implements IModBusEvent {
	private final List<RenderPipeline> pipelines;

	public RegisterRenderPipelinesEvent(List<RenderPipeline> pipelines) {
		this.pipelines = pipelines;
	}

	public void registerPipeline(RenderPipeline pipeline) {
		pipelines.add(pipeline);
	}
}
