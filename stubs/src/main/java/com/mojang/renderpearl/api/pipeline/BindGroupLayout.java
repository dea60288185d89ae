// Stand-in for the host (Mojang renderpearl): a named group of shader bindings (uniform blocks, samplers) a pipeline declares.
package com.mojang.renderpearl.api.pipeline;

import java.util.List;

/** A bind group: uniform blocks and samplers a pipeline's shaders read. */
public record BindGroupLayout(String name, List<String> uniforms, List<String> samplers) {
    public BindGroupLayout {
        uniforms = List.copyOf(uniforms);
        samplers = List.copyOf(samplers);
    }

    @Override
    public String toString() {
        return name;
    }
}
